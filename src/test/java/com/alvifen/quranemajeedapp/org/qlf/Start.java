package com.alvifen.quranemajeedapp.org.qlf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.Splash;

import org.robolectric.Robolectric;

/** Plays the device's part in the program's start: Splash, its background work, then MainActivity. */
public final class Start {
    private Start() {
    }

    public static MainActivity main() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
