package com.alvifen.quranemajeedapp.org.qlf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.Splash;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays the device's part in the program's start (Splash, its background work, then MainActivity) and after it. */
public final class Start {
    private Start() {
    }

    public static MainActivity main() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent[] next = new Intent[1];
        // Splash starts MainActivity only after its background work, so this polls for the intent;
        // the array lets the lambda keep it, since a lambda cannot assign a local variable.
        waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // MainActivity is built from Splash's own intent, so it receives whatever extras Splash
        // put there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // A dialog shown during startup is dismissed so the home screen is returned uncovered; if
        // none was shown, nothing happens.
        Dialog intro = ShadowDialog.getLatestDialog();
        if (intro != null)
            intro.dismiss();
        return main;
    }

    /** Starts the activity that {@code from} last started, as the system would, and returns it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Runs pending main-looper work first so that an activity start posted there has happened.
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        // The intent must name a component; an implicit intent has none and fails here with a
        // NullPointerException.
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

    /** Runs the main looper, with pauses for background work, until {@code done} holds (60 s at most). */
    public static void waitUntil(BooleanSupplier done) {
        // 2400 passes with 25 ms pauses is 60 s of sleeping; the time spent idling adds to that.
        for (int i = 0; i < 2400; i++) {
            idle();
            if (done.getAsBoolean())
                return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked so callers need not declare
                // InterruptedException.
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Selects this item of the home screen's bottom navigation. */
    public static void selectTab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
    }

    /** Lays out the screen's tile grid and taps the tile at this position. */
    public static void tile(Activity activity, int position) {
        // Grid children exist only after layout. getChildAt indexes the children that are laid
        // out, so the position must fit within the 1080x1920 area.
        GridView tiles = laidOut(activity.findViewById(R.id.links_gridview));
        tiles.performItemClick(tiles.getChildAt(position), position, position);
        idle();
    }

    /** Measures and lays out the view at 1080x1920, and returns it. */
    public static <T extends View> T laidOut(T view) {
        // EXACTLY forces the full size, whatever layout params the view has.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** Scrolls the list to this position, lays it out and returns that row's view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The scroll happens before layout so the row gets bound. A row that is still not laid out
        // gives null here, which fails with a NullPointerException.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps this item of the screen's toolbar menu, which must hold it. */
    public static void menu(Activity activity, int item) {
        idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu();
        // A missing item would make performIdentifierAction return false silently, so it is
        // asserted first.
        assertNotNull(menu.findItem(item));
        menu.performIdentifierAction(item, 0);
        idle();
    }

    /** Presses this button of an AppCompat or platform AlertDialog. */
    public static void press(Dialog dialog, int button) {
        // The AppCompat and platform AlertDialog classes are unrelated, so each needs its own
        // cast.
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(button).performClick();
        else ((android.app.AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** Taps the list item at this position in an AppCompat or platform AlertDialog. */
    public static void pick(Dialog dialog, int position) {
        // No row view is passed, so the listener receives null for the view.
        items(dialog).performItemClick(null, position, position);
        idle();
    }

    /** Taps the list item with this label in an AppCompat or platform AlertDialog. */
    public static void pick(Dialog dialog, String label) {
        ListView items = items(dialog);
        for (int i = 0; i < items.getCount(); i++)
            if (label.equals(items.getItemAtPosition(i).toString())) {
                pick(dialog, i);
                return;
            }
        throw new AssertionError("no item " + label);
    }

    private static ListView items(Dialog dialog) {
        return dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView() : ((android.app.AlertDialog) dialog).getListView();
    }

    /** Types the values into the dialog's fields in order and presses its positive button. */
    public static void enter(Dialog dialog, String... values) {
        // Fields are collected in depth-first view order. Passing more values than there are
        // fields throws IndexOutOfBoundsException, and extra fields stay untouched.
        List<EditText> fields = fields(dialog.getWindow().getDecorView(), new ArrayList<>());
        for (int i = 0; i < values.length; i++)
            fields.get(i).setText(values[i]);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static List<EditText> fields(View view, List<EditText> found) {
        if (view instanceof EditText)
            found.add((EditText) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                fields(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    /** The text of the TextView with this id inside the view. */
    public static String text(View view, int id) {
        // Throws a NullPointerException if the id is absent and a ClassCastException if that view
        // is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
