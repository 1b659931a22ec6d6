package com.alvifen.quranemajeedapp.org.qlf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.Splash;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Plays the device's part in the program's start (Splash, its background work, then MainActivity) and after it. */
public final class Start {
    private Start() {
    }

    public static MainActivity main() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (next == null)
            throw new IllegalStateException("Splash did not start the main screen");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Dialog intro = ShadowDialog.getLatestDialog();
        if (intro != null)
            intro.dismiss();
        return main;
    }

    /** Starts the activity that {@code from} last started, as the system would, and returns it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    public static Dialog latestDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
