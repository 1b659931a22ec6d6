/*
 * Checks, through the real screens, how the mushaf stores and reads back its bookmark strings, how
 * far Next, Previous and Go to may move in surah and parah mode, and which last-read position each
 * entry point reopens. Each test builds its MainActivity through MushafTest.tab and reuses
 * MushafTest's and Start's helpers, so any change to their dialogs or titles shows up here too.
 * Stored state is read straight from PreferenceUtil and toasts through
 * ShadowToast.getTextOfLatestToast, so each toast assertion must come right after the action that
 * raised it.
 */
package com.alvifen.quranemajeedapp.org.qlf;

import static com.alvifen.quranemajeedapp.org.qlf.MushafTest.bar;
import static com.alvifen.quranemajeedapp.org.qlf.MushafTest.lastRead;
import static com.alvifen.quranemajeedapp.org.qlf.MushafTest.open;
import static com.alvifen.quranemajeedapp.org.qlf.MushafTest.option;
import static com.alvifen.quranemajeedapp.org.qlf.MushafTest.pause;
import static com.alvifen.quranemajeedapp.org.qlf.MushafTest.tab;
import static com.alvifen.quranemajeedapp.org.qlf.Start.enter;
import static com.alvifen.quranemajeedapp.org.qlf.Start.menu;
import static com.alvifen.quranemajeedapp.org.qlf.Start.press;
import static com.alvifen.quranemajeedapp.org.qlf.Start.row;
import static com.alvifen.quranemajeedapp.org.qlf.Start.selectTab;
import static com.alvifen.quranemajeedapp.org.qlf.Start.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.ParahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.SurahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
/** The rules the mushaf jobs rest on: bookmark strings, navigation limits, last-read positions per mode. */
public class MushafRulesTest {
    @Test
    public void bookmarkStringsAreReadBackSortedWithoutDuplicatesAndDeletedWhole() {
        MainActivity main = tab(R.id.navigation_mushaf);
        SurahMushafBookmarksActivity.createBookmark(main, 96, 250);
        SurahMushafBookmarksActivity.createBookmark(main, 73, 40);
        SurahMushafBookmarksActivity.createBookmark(main, 73, 4);
        // Adding 96:250 a second time is refused with a toast. The stored string keeps the first
        // three entries in the order they were added, each wrapped in braces and ended by #.
        SurahMushafBookmarksActivity.createBookmark(main, 96, 250);
        assertEquals("Bookmark already exist", ShadowToast.getTextOfLatestToast());
        assertEquals("{96:250}#{73:40}#{73:4}#", PreferenceUtil.getSurahMushafBookmarks(main));

        tile(main, 0);
        SurahMushafBookmarksActivity bookmarks = Start.follow(main, SurahMushafBookmarksActivity.class);
        // The list does not follow the stored order: surah 73 comes before 96, and 73:40 stays
        // ahead of 73:4, the order in which those two were added.
        assertEquals("73:40 73:4 96:250", tag(bookmarks, 0) + " " + tag(bookmarks, 1) + " " + tag(bookmarks, 2));
        // Row 2 is 96:250. Tapping its name starts AyahMushafActivity with both numbers passed as
        // string extras.
        row(bookmarks.findViewById(R.id.recycler_view_bookmark), 2).findViewById(R.id.bookmark_name).performClick();
        Intent open = Start.follow(bookmarks, AyahMushafActivity.class).getIntent();
        assertEquals("96 250", open.getStringExtra("surahNumber") + " " + open.getStringExtra("scrollPosition"));
        // Row 1 is 73:4. The first delete is cancelled with the negative button and changes
        // nothing; the second is confirmed. Only the whole token {73:4}# is removed, so {73:40}#,
        // which starts with the same characters, survives.
        row(bookmarks.findViewById(R.id.recycler_view_bookmark), 1).findViewById(R.id.delete_bookmark).performClick();
        press(Start.latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        row(bookmarks.findViewById(R.id.recycler_view_bookmark), 1).findViewById(R.id.delete_bookmark).performClick();
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("{96:250}#{73:40}#", PreferenceUtil.getSurahMushafBookmarks(main));

        // A token whose position is not a number gives an empty list rather than a failure.
        PreferenceUtil.setSurahMushafBookmarks(main, "{96:x}#");
        assertTrue(SurahMushafBookmarksActivity.getBookmarkList(main).isEmpty());
        // With the string emptied, Delete all on the open list screen is answered by a toast.
        PreferenceUtil.setSurahMushafBookmarks(main, "");
        menu(bookmarks, R.id.action_delete_all);
        assertEquals("No bookmarks!", ShadowToast.getTextOfLatestToast());

        // Parah bookmarks live in their own preference string in the same {number:position}# form.
        // They reopen ParahMushafActivity with parahNumber and scrollPosition extras.
        ParahMushafBookmarksActivity.createBookmark(main, 30, 12);
        assertEquals("{30:12}#", PreferenceUtil.getParahMushafBookmarks(main));
        selectTab(main, R.id.navigation_parah);
        tile(main, 0);
        ParahMushafBookmarksActivity parahBookmarks = Start.follow(main, ParahMushafBookmarksActivity.class);
        row(parahBookmarks.findViewById(R.id.recycler_view_bookmark), 0).findViewById(R.id.bookmark_name).performClick();
        open = Start.follow(parahBookmarks, ParahMushafActivity.class).getIntent();
        assertEquals("30 12", open.getStringExtra("parahNumber") + " " + open.getStringExtra("scrollPosition"));
    }

    @Test
    public void surahAndParahNavigationStaysWithin1To114And1To30() {
        MainActivity main = tab(R.id.navigation_mushaf);
        // Each screen is opened at its last unit, 114 or 30, by filtering the list to that number.
        staysWithin(open(main, "114", AyahMushafActivity.class), "Surah", 114, "Mushaf / 114 - An-Nas", "Mushaf / 1 - Al-Fatihah");
        selectTab(main, R.id.navigation_parah);
        staysWithin(open(main, "30", ParahMushafActivity.class), "Parah", 30, "Mushaf / Parah No. 30", "Mushaf / Parah No. 1");
    }

    @Test
    public void lastReadPositionsAreKeptPerModeAndTheManualOneCanBeCleared() {
        MainActivity main = tab(R.id.navigation_mushaf);
        AyahMushafActivity mushaf = open(main, "112", AyahMushafActivity.class);
        // The 112 screen is paused, and the 73 screen is then marked as manual last read.
        pause(mushaf);
        option(open(main, "73", AyahMushafActivity.class), "Set Manual Last Read");
        // Choice 2 clears the manual position, which then reads 1:1. The screen followed
        // afterwards shows surah 112, the one paused earlier.
        lastRead(main, 2);
        assertEquals("1:1", PreferenceUtil.getManualMushafLastReadPosition(main));
        assertEquals("Mushaf / 112 - Al-Ikhlas", bar(Start.follow(main, AyahMushafActivity.class)));

        // The same screen is switched to translation and paused again. Tapping the text in this
        // mode hides the toolbar, and the translation tile then opens surah 112 instead of surah
        // 1.
        menu(mushaf, R.id.action_mushaf_switch);
        mushaf.findViewById(R.id.text).performClick();
        assertEquals(View.GONE, mushaf.findViewById(R.id.tool_bar).getVisibility());
        pause(mushaf);
        tile(main, 1);
        assertEquals("Translation / 112 - Al-Ikhlas", bar(Start.follow(main, AyahMushafActivity.class)));

        // Parah 29 is marked in Mushaf mode, then switched to translation and paused. The manual
        // choice still reopens it as Mushaf and the translation tile as Translation, while the
        // clear choice leads to parah 1.
        selectTab(main, R.id.navigation_parah);
        ParahMushafActivity parah = open(main, "29", ParahMushafActivity.class);
        option(parah, "Set Manual Last Read");
        menu(parah, R.id.action_mushaf_switch);
        pause(parah);
        lastRead(main, 1);
        assertEquals("Mushaf / Parah No. 29", bar(Start.follow(main, ParahMushafActivity.class)));
        tile(main, 1);
        assertEquals("Translation / Parah No. 29", bar(Start.follow(main, ParahMushafActivity.class)));
        lastRead(main, 2);
        assertEquals("Mushaf / Parah No. 1", bar(Start.follow(main, ParahMushafActivity.class)));
    }

    /**
     * Returns a row's tag, such as 73:40, after checking that the row's visible name ends with the
     * tag's part before the colon, here 73.
     */
    private static String tag(SurahMushafBookmarksActivity bookmarks, int position) {
        TextView name = row(bookmarks.findViewById(R.id.recycler_view_bookmark), position).findViewById(R.id.bookmark_name);
        assertTrue(name.getText().toString().endsWith(name.getTag().toString().split(":")[0]));
        return name.getTag().toString();
    }

    /** Next stops at the last unit, Go to rejects numbers outside 1..last and asks again, Previous stops at the first. */
    private static void staysWithin(AppCompatActivity screen, String unit, int last, String lastBar, String firstBar) {
        // The screen starts at the last unit, so Next does not move and only shows the toast.
        menu(screen, R.id.action_next_surah);
        assertEquals("You are reciting last " + unit.toLowerCase(), ShadowToast.getTextOfLatestToast());
        // Each input is rejected: last + 1 (115 or 31), 0 and the empty string. A new dialog
        // replaces the one just used; it is dismissed so that the next Go to opens a fresh one for
        // latestDialog to find.
        for (String input : new String[]{String.valueOf(last + 1), "0", ""}) {
            menu(screen, R.id.action_jump);
            Dialog dialog = Start.latestDialog();
            enter(dialog, input);
            assertEquals("Invalid Input: Enter " + unit + " Number between 1 and " + last, ShadowToast.getTextOfLatestToast());
            assertNotSame(dialog, Start.latestDialog());
            Start.latestDialog().dismiss();
        }
        // None of the rejected inputs moved the screen. A valid 1 then takes it to the first unit,
        // where Previous is refused in the same way.
        assertEquals(lastBar, bar(screen));
        menu(screen, R.id.action_jump);
        enter(Start.latestDialog(), "1");
        menu(screen, R.id.action_previous_surah);
        assertEquals("You are reciting first " + unit.toLowerCase(), ShadowToast.getTextOfLatestToast());
        assertEquals(firstBar, bar(screen));
    }
}
