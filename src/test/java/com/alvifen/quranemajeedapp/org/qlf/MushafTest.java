/*
 * Walks the mushaf and parah tabs through their screens. It covers opening a surah or parah as one
 * continuous text, moving with Next, Previous and Go to, and switching between Mushaf and
 * Translation. It also covers saving bookmarks and manual last-read positions from the text's tap
 * dialog and reopening them from the tiles and the Open Last Read button. Screens are opened by
 * filtering the tab's list and tapping its first row, then taken with Start.follow, and checked
 * mostly through the action bar's title and subtitle and the text view's content. MushafRulesTest
 * imports the static helpers at the end, so their dialogs, choice indices and title format serve
 * both classes.
 */
package com.alvifen.quranemajeedapp.org.qlf;

import static com.alvifen.quranemajeedapp.org.qlf.Start.enter;
import static com.alvifen.quranemajeedapp.org.qlf.Start.menu;
import static com.alvifen.quranemajeedapp.org.qlf.Start.pick;
import static com.alvifen.quranemajeedapp.org.qlf.Start.press;
import static com.alvifen.quranemajeedapp.org.qlf.Start.row;
import static com.alvifen.quranemajeedapp.org.qlf.Start.selectTab;
import static com.alvifen.quranemajeedapp.org.qlf.Start.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.ParahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.RulesActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.SurahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/** Issue 4, jobs J9-J12: the mushaf by surah and by parah, as text or translation, its bookmarks and last-read positions. */
public class MushafTest {
    /**
     * Both constants are compared only as a prefix or substring of the displayed text, never
     * parsed.
     */
    static final String BASMALA = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650";
    static final String SAJDA = "\u0633\u062c\u062f\u06c1";

    @Test
    public void mushafTabOpensSurahAsContinuousTextAndItsMenuMovesAndReopensLastRead() {
        MainActivity main = tab(R.id.navigation_mushaf);
        AyahMushafActivity mushaf = open(main, "96", AyahMushafActivity.class);
        assertEquals("Mushaf / 96 - Al-'Alaq", bar(mushaf));
        // The whole surah sits in the single text view. It begins with BASMALA and holds SAJDA and
        // the escaped sequences around 1 and around 19 with its trailing letter.
        String text = text(mushaf);
        assertTrue(text.startsWith(BASMALA));
        assertTrue(text.contains("\ufd3f1\ufd3e") && text.contains("\ufd3f19\u0639\ufd3e") && text.contains(SAJDA));

        // Next and Previous step one surah each way. Go to with 73 jumps there and refreshes the
        // text, which then holds the sequence around 20.
        menu(mushaf, R.id.action_next_surah);
        assertEquals("Mushaf / 97 - Al-Qadr", bar(mushaf));
        menu(mushaf, R.id.action_previous_surah);
        assertEquals("Mushaf / 96 - Al-'Alaq", bar(mushaf));
        menu(mushaf, R.id.action_jump);
        enter(Start.latestDialog(), "73");
        assertEquals("Mushaf / 73 - Al-Muzzammil", bar(mushaf));
        assertTrue(text(mushaf).contains("\ufd3f20\u0639\ufd3e"));
        // The last screen reached, 73, is what the Open Last Read button brings back after
        // Settings and the rules screen were visited.
        assertEquals("Mushaf / 73 - Al-Muzzammil", settingsRulesThenLastRead(main, mushaf));
    }

    @Test
    public void translationTileReaderItemAndSwitchShowTheTranslationAsContinuousText() {
        MainActivity main = tab(R.id.navigation_mushaf);
        // as chosen in Settings: the sample fills no text for the default first translation
        PreferenceUtil.setSelectedTranslations(main, "saheehinternational", "Saheeh International");
        // Tile 1 opens translation mode at surah 1. The translation text carries numbers in
        // parentheses, such as (2).
        tile(main, 1);
        AyahMushafActivity bySurah = Start.follow(main, AyahMushafActivity.class);
        assertEquals("Translation / 1 - Al-Fatihah", bar(bySurah));
        assertTrue(text(bySurah).contains("[All] praise is [due] to Allah, Lord of the worlds (2)"));
        // Gravity is a bit set, so the value is masked with LEFT to check that both LEFT bits are
        // present, whatever vertical flags are also set.
        assertEquals(Gravity.LEFT, ((TextView) bySurah.findViewById(R.id.text)).getGravity() & Gravity.LEFT);
        // The switch menu item turns the same surah to Mushaf text, which then holds the sequence
        // around 7.
        menu(bySurah, R.id.action_mushaf_switch);
        assertEquals("Mushaf / 1 - Al-Fatihah", bar(bySurah));
        assertTrue(text(bySurah).contains("\ufd3f7\u0639\ufd3e"));

        // The parah tab's translation tile behaves the same way, starting at parah 1 and switching
        // back to Mushaf.
        selectTab(main, R.id.navigation_parah);
        tile(main, 1);
        ParahMushafActivity byParah = Start.follow(main, ParahMushafActivity.class);
        assertEquals("Translation / Parah No. 1", bar(byParah));
        assertTrue(text(byParah).contains("[All] praise is [due] to Allah, Lord of the worlds (2)"));
        menu(byParah, R.id.action_mushaf_switch);
        assertEquals("Mushaf / Parah No. 1", bar(byParah));

        // The ayah reader for surah 1 reaches the same translation screen through its translation
        // mode menu item.
        selectTab(main, R.id.navigation_quran);
        row(main.findViewById(R.id.recycler_view), 0).performClick();
        AyahListActivity reader = Start.follow(main, AyahListActivity.class);
        menu(reader, R.id.action_translation_mode);
        assertEquals("Translation / 1 - Al-Fatihah", bar(Start.follow(reader, AyahMushafActivity.class)));
    }

    @Test
    public void parahTabOpensTheParahsTextAndItsMenuMovesAndReopensLastRead() {
        MainActivity main = tab(R.id.navigation_parah);
        // The parah list has exactly 30 rows.
        assertEquals(30, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        ParahMushafActivity parah = open(main, "30", ParahMushafActivity.class);
        assertEquals("Mushaf / Parah No. 30", bar(parah));
        String text = text(parah);
        // Parah 30's text holds the sequences ending in the surah numbers 96, 112, 113 and 114 but
        // not 73, which the next steps show belongs to parah 29.
        assertTrue(text.contains(" 96\ufd3e") && text.contains(" 112\ufd3e") && text.contains(" 113\ufd3e") && text.contains(" 114\ufd3e"));
        assertTrue(text.contains(SAJDA) && !text.contains(" 73\ufd3e"));

        // Previous loads parah 29, whose text has 73 and not 96. Next returns to 30, and Go to 1
        // loads a text with the sequence around 7 and without 73.
        menu(parah, R.id.action_previous_surah);
        assertEquals("Mushaf / Parah No. 29", bar(parah));
        assertTrue(text(parah).contains(" 73\ufd3e") && !text(parah).contains(" 96\ufd3e"));
        menu(parah, R.id.action_next_surah);
        assertEquals("Mushaf / Parah No. 30", bar(parah));
        menu(parah, R.id.action_jump);
        enter(Start.latestDialog(), "1");
        assertEquals("Mushaf / Parah No. 1", bar(parah));
        assertTrue(text(parah).contains("\ufd3f7\u0639") && !text(parah).contains(" 73\ufd3e"));
        menu(parah, R.id.action_jump);
        // Parah 29 is left as the screen reached last, and the last-read button is expected to
        // reopen it.
        enter(Start.latestDialog(), "29");
        assertEquals("Mushaf / Parah No. 29", settingsRulesThenLastRead(main, parah));
    }

    @Test
    public void tappingTheTextSavesBookmarksAndManualLastReadThatTheTilesListReopenAndDelete() {
        MainActivity main = tab(R.id.navigation_mushaf);
        AyahMushafActivity mushaf = open(main, "73", AyahMushafActivity.class);
        // Both options save the top of the text, scroll position 0, so the bookmark string is
        // {73:0}# and the manual position is 73:0.
        option(mushaf, "Save Current Position as Bookmark");
        option(mushaf, "Set Manual Last Read");
        assertEquals("{73:0}#", PreferenceUtil.getSurahMushafBookmarks(main));
        assertEquals("73:0", PreferenceUtil.getManualMushafLastReadPosition(main));
        menu(mushaf, R.id.action_jump);
        // After the jump to 112 a second bookmark is saved, giving two rows: 73 in row 0 and 112
        // in row 1.
        enter(Start.latestDialog(), "112");
        option(mushaf, "Save Current Position as Bookmark");

        tile(main, 0);
        SurahMushafBookmarksActivity bookmarks = Start.follow(main, SurahMushafBookmarksActivity.class);
        assertEquals(2, ((RecyclerView) bookmarks.findViewById(R.id.recycler_view_bookmark)).getAdapter().getItemCount());
        row(bookmarks.findViewById(R.id.recycler_view_bookmark), 1).findViewById(R.id.bookmark_name).performClick();
        assertEquals("Mushaf / 112 - Al-Ikhlas", bar(Start.follow(bookmarks, AyahMushafActivity.class)));
        // Deleting row 0 leaves {112:0}#. Confirming Delete all then empties the string and shows
        // the info text on the empty list.
        row(bookmarks.findViewById(R.id.recycler_view_bookmark), 0).findViewById(R.id.delete_bookmark).performClick();
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("{112:0}#", PreferenceUtil.getSurahMushafBookmarks(main));
        menu(bookmarks, R.id.action_delete_all);
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", PreferenceUtil.getSurahMushafBookmarks(main));
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.info_text).getVisibility());

        // The manual last read is stored apart from the bookmarks, so it still reopens 73 after
        // they are all deleted.
        lastRead(main, 1);
        assertEquals("Mushaf / 73 - Al-Muzzammil", bar(Start.follow(main, AyahMushafActivity.class)));

        selectTab(main, R.id.navigation_parah);
        // Parah mode repeats the same steps on parah 1. It writes its own bookmark string {1:0}#
        // and manual position 1:0, then reopens and deletes that bookmark from the parah list.
        row(main.findViewById(R.id.recycler_view), 0).performClick();
        ParahMushafActivity parah = Start.follow(main, ParahMushafActivity.class);
        option(parah, "Save Current Position as Bookmark");
        option(parah, "Set Manual Last Read");
        assertEquals("{1:0}#", PreferenceUtil.getParahMushafBookmarks(main));
        assertEquals("1:0", PreferenceUtil.getManualLastReadParahPosition(main));
        tile(main, 0);
        ParahMushafBookmarksActivity parahBookmarks = Start.follow(main, ParahMushafBookmarksActivity.class);
        row(parahBookmarks.findViewById(R.id.recycler_view_bookmark), 0).findViewById(R.id.bookmark_name).performClick();
        assertEquals("Mushaf / Parah No. 1", bar(Start.follow(parahBookmarks, ParahMushafActivity.class)));
        row(parahBookmarks.findViewById(R.id.recycler_view_bookmark), 0).findViewById(R.id.delete_bookmark).performClick();
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", PreferenceUtil.getParahMushafBookmarks(main));
    }

    /** Opens Settings and the tajweed rules from the screen's menu, leaves it, and reopens the last read one. */
    @SuppressWarnings("unchecked")
    private static <T extends AppCompatActivity> String settingsRulesThenLastRead(MainActivity main, T screen) {
        menu(screen, R.id.action_settings);
        Start.follow(screen, SettingsActivity.class);
        menu(screen, R.id.action_tajweed_rules);
        Start.follow(screen, RulesActivity.class);
        // The screen is paused by hand before the button is tapped. The title of the screen
        // followed afterwards shows what the button reopened.
        pause(screen);
        main.findViewById(R.id.open_last_read_button).performClick();
        // getClass returns a wildcard Class, so it is cast to Class<T> to let follow return the
        // same screen type that was passed in.
        return bar(Start.follow(main, (Class<T>) screen.getClass()));
    }

    /** Taps "Open Last Read" and picks auto (0), manual (1) or clear (2) in its dialog. */
    static void lastRead(MainActivity main, int choice) {
        main.findViewById(R.id.open_last_read_button).performClick();
        // Picks the choice by its index in the dialog the button has just shown.
        pick(Start.latestDialog(), choice);
    }

    /**
     * Starts MainActivity through Start.main and selects the bottom navigation item with the given
     * id.
     */
    static MainActivity tab(int item) {
        MainActivity main = Start.main();
        selectTab(main, item);
        return main;
    }

    /** Filters the open tab's list and taps the first row left. */
    static <T extends Activity> T open(MainActivity main, String filter, Class<T> screen) {
        ((EditText) main.findViewById(R.id.editTextSearch)).setText(filter);
        // Filtering happens first, so row 0 is the first match; for example "114" in the surah tab
        // gives surah 114.
        row(main.findViewById(R.id.recycler_view), 0).performClick();
        return Start.follow(main, screen);
    }

    static void pause(Activity screen) {
        // Calls onPause directly through the instrumentation, without starting another screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
    }

    static String bar(AppCompatActivity activity) {
        // Joins title and subtitle with " / ", giving for example Mushaf / 96 - Al-'Alaq. A
        // missing title or subtitle shows as null in the string.
        return activity.getSupportActionBar().getTitle() + " / " + activity.getSupportActionBar().getSubtitle();
    }

    static String text(Activity activity) {
        // Reads the single text view that holds the whole surah or parah.
        return ((TextView) activity.findViewById(R.id.text)).getText().toString();
    }

    static void option(Activity mushaf, String label) {
        // Tapping the text opens a dialog, and the option is picked there by its label rather than
        // by index.
        mushaf.findViewById(R.id.text).performClick();
        pick(Start.latestDialog(), label);
    }
}
