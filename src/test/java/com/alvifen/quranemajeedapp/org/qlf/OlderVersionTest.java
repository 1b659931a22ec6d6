/*
 * Drives the older screens (MainActivity, ViewActivity, AyahListActivity, SettingsActivity and
 * BookmarksActivity) under Robolectric. Each screen is built from its own intent, or reached by
 * following the intent another screen started. Local helpers build the slider reader for a surah
 * and ayah, find its shown page by ayah number and open that page's options dialog. Shared helpers
 * from Start, ReadingTest and SearchShareTest press menus, fill dialogs and read rows. Screens
 * pass state through the "properties" preferences, so tests write the last-read, autoSave and
 * theme keys there before the step that reads them.
 */
package com.alvifen.quranemajeedapp.org.qlf;

import static com.alvifen.quranemajeedapp.org.qlf.ReadingTest.choose;
import static com.alvifen.quranemajeedapp.org.qlf.ReadingTest.fullScreen;
import static com.alvifen.quranemajeedapp.org.qlf.ReadingTest.prefs;
import static com.alvifen.quranemajeedapp.org.qlf.SearchShareTest.chosen;
import static com.alvifen.quranemajeedapp.org.qlf.Start.enter;
import static com.alvifen.quranemajeedapp.org.qlf.Start.laidOut;
import static com.alvifen.quranemajeedapp.org.qlf.Start.latestDialog;
import static com.alvifen.quranemajeedapp.org.qlf.Start.menu;
import static com.alvifen.quranemajeedapp.org.qlf.Start.pick;
import static com.alvifen.quranemajeedapp.org.qlf.Start.row;
import static com.alvifen.quranemajeedapp.org.qlf.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.qlf.activities.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.BookmarksActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.MainActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.SettingsActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.ViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.AboutActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.TextService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The older version's screens, each from its own intent: O1-O6 of issue 13. */
@RunWith(RobolectricTestRunner.class)
public class OlderVersionTest {
    /**
     * The Arabic openings of ayahs 1 to 3 of surah 112, matched with startsWith or contains
     * against page, share and clipboard text.
     */
    private static final String IKHLAS_1 = "قُلۡ هُوَ ٱللَّهُ أَحَدٌ";
    private static final String IKHLAS_2 = "ٱللَّهُ ٱلصَّمَدُ";
    private static final String IKHLAS_3 = "لَمۡ يَلِدۡ وَلَمۡ يُولَدۡ";

    /**
     * setup() runs create, start, post-create, resume and visible, so the menus and lists are
     * ready before the test acts.
     */
    static MainActivity oldMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Surah and ayah go in as strings built with "" +, the same form the tests read back with
     * getStringExtra from intents the older screens start.
     */
    static ViewActivity slider(int surah, int ayah) {
        return Robolectric.buildActivity(ViewActivity.class, new Intent().putExtra("surahNumber", "" + surah)
                .putExtra("ayahNumber", "" + ayah)).setup().get();
    }

    /** The shown page's view of the slider. */
    static View page(ViewActivity slider) {
        ViewPager pager = slider.findViewById(R.id.pager);
        // Pages run in reverse, with adapter item 0 holding the last ayah, so the shown ayah is
        // count minus current item: with 4 pages, item 3 gives ayah 1 and item 1 gives ayah 3.
        int ayah = pager.getAdapter().getCount() - pager.getCurrentItem();
        // The fragment manager also holds the neighbouring pages the adapter keeps, so the shown
        // page is picked by its "ayahNumber" argument, not by list position.
        for (Fragment page : slider.getSupportFragmentManager().getFragments())
            if (page.getArguments().getInt("ayahNumber") == ayah)
                return page.getView();
        // Reached when no fragment carries the computed ayah, for example before the pager has
        // created its pages.
        throw new AssertionError("no page for ayah " + ayah);
    }

    /**
     * Clicking the ayah text's parent opens the options list, and pick then taps the entry with
     * the given label in the latest dialog.
     */
    static void option(ViewActivity slider, String label) {
        ((View) page(slider).findViewById(R.id.ayah_text).getParent()).performClick();
        pick(latestDialog(), label);
    }

    /**
     * Counts adapter items, not laid-out child views, so a filter's effect is seen without a
     * layout pass.
     */
    static int count(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void o1SurahListSearchesAndOpensTheLastRead() {
        MainActivity main = oldMain();
        EditText search = main.findViewById(R.id.editTextSearch);
        // All 114 surahs show before any filter. The field filters as text is set: by number for
        // "112" and by name for "ikhlas". A query that matches nothing empties the list.
        assertEquals(114, count(main, R.id.recycler_view));
        search.setText("112");
        assertEquals(1, count(main, R.id.recycler_view));
        search.setText("ikhlas");
        assertEquals("112", text(row(main.findViewById(R.id.recycler_view), 0), R.id.number));
        search.setText("no such surah");
        assertEquals(0, count(main, R.id.recycler_view));

        // commit() writes synchronously, so the fab's click already sees surah 112, ayah 3.
        prefs(main).edit().putInt("lastReadSurah", 112).putInt("lastReadAyah", 3).commit();
        main.findViewById(R.id.fab).performClick();
        ViewActivity slider = Start.follow(main, ViewActivity.class);
        // Item 1 of 4 pages is ayah 4 - 1 = 3. The start card, which shows on the ayah-1 page in
        // o2, is gone here.
        assertEquals(1, ((ViewPager) slider.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(text(page(slider), R.id.ayah_text).startsWith(IKHLAS_3));
        assertEquals(View.GONE, page(slider).findViewById(R.id.start_card).getVisibility());
    }

    @Test
    public void o2SliderPagesGoToAyahAndOptions() {
        MainActivity main = oldMain();
        // Zero-based row 111 is the 112th surah, Al-Ikhlas.
        row(main.findViewById(R.id.recycler_view), 111).performClick();
        ViewActivity slider = Start.follow(main, ViewActivity.class);
        ViewPager pager = slider.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Page 0 holds the last ayah, so its title carries the surah name and 4. Item 3 is ayah 1,
        // whose page shows the start card.
        assertEquals("الإخلاص   4", pager.getAdapter().getPageTitle(0));
        assertEquals(3, pager.getCurrentItem());
        assertTrue(text(page(slider), R.id.ayah_text).startsWith(IKHLAS_1));
        assertEquals(View.VISIBLE, page(slider).findViewById(R.id.start_card).getVisibility());

        menu(slider, R.id.action_goto_ayah);
        // Entering 2 moves to item 4 - 2 = 2.
        enter(latestDialog(), "2");
        assertEquals(2, pager.getCurrentItem());
        menu(slider, R.id.action_goto_ayah);
        // 5 is past the surah's 4 ayahs, so a toast refuses it. The pager stays on item 2, and the
        // dialog left open is dismissed by the test.
        enter(latestDialog(), "5");
        assertEquals("Invalid Input. Please Enter Ayah Number Between 1 and 4", ShadowToast.getTextOfLatestToast());
        latestDialog().dismiss();
        assertEquals(2, pager.getCurrentItem());

        prefs(slider).edit().putString("autoSave", "Disabled").commit();
        // Mark Last Read stores the shown page's surah and ayah, 112 and 2, as ints.
        option(slider, "Mark Last Read");
        assertEquals(112, prefs(slider).getInt("lastReadSurah", 0));
        assertEquals(2, prefs(slider).getInt("lastReadAyah", 0));
        option(slider, "Save as Bookmark");
        assertEquals("Bookmark created successfully", ShadowToast.getTextOfLatestToast());
        // A second bookmark of the same ayah is refused with its own toast, so the same ayah is
        // not bookmarked twice.
        option(slider, "Save as Bookmark");
        assertEquals("Already Bookmarked", ShadowToast.getTextOfLatestToast());

        option(slider, "Share Ayah");
        // The shared text, read through chosen, must hold both ayah 2's Arabic and the Urdu
        // translation checked next.
        String shared = chosen(slider).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains(IKHLAS_2));
        assertTrue(shared, shared.contains("اللہ سب سے بے نیاز ہے اور سب اس کے محتاج ہیں"));
        option(slider, "Copy Ayah");
        ClipboardManager clipboard = (ClipboardManager) slider.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy Ayah puts exactly the shared text on the clipboard, so both options build the same
        // string.
        assertEquals(shared, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Robolectric's package manager resolves no activities unless told to, so a mail app is
        // registered for the mailto SENDTO intent before Report Error is picked.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo client = new ResolveInfo();
        client.activityInfo = new ActivityInfo();
        client.activityInfo.packageName = "mail.client";
        client.activityInfo.name = "Compose";
        shadowOf(slider.getPackageManager()).addResolveInfoForIntent(mail, client);
        option(slider, "Report Error");
        enter(latestDialog(), "a wrong letter");
        // The typed description ends up in the mail body, and the subject names the surah and the
        // shown ayah, 2.
        Intent report = shadowOf(slider).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        assertEquals("Error Report: QuranOne: Surah Al-Ikhlas Ayah 2", report.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains("a wrong letter"));

        // Full screen means a hidden toolbar plus FLAG_FULLSCREEN, as fullScreen checks. Tapping
        // the word card's parent on the page leaves it again.
        option(slider, "Toggle Full Screen");
        assertTrue(fullScreen(slider));
        ((View) page(slider).findViewById(R.id.word_card).getParent()).performClick();
        assertFalse(fullScreen(slider));
    }

    @Test
    public void o3ListReaderShowsTheBismillahRowAndRowOptions() {
        // The list reader takes the same string extras as the slider.
        AyahListActivity list = Robolectric.buildActivity(AyahListActivity.class, new Intent()
                .putExtra("surahNumber", "112").putExtra("ayahNumber", "1")).setup().get();
        RecyclerView ayahs = list.findViewById(R.id.ayah_recycler_view);
        // Five rows: the opening row at position 0, then ayahs 1 to 4, so a row's position equals
        // its ayah number.
        assertEquals(5, ayahs.getAdapter().getItemCount());
        View bismillah = row(ayahs, 0);
        assertTrue(text(bismillah, R.id.ayah_text).startsWith("\u0628\u0650\u0633\u0652\u0645\u0650"));
        // The opening row hides its ayah number, unlike row 2, which shows "2".
        assertEquals(View.GONE, bismillah.findViewById(R.id.ayah_number).getVisibility());
        assertEquals("2", text(row(ayahs, 2), R.id.ayah_number));

        prefs(list).edit().putString("autoSave", "Disabled").commit();
        // Each row click opens that row's options dialog afresh, so the click is repeated before
        // every pick.
        row(ayahs, 2).performClick();
        pick(latestDialog(), "Mark Last Read");
        assertEquals(2, prefs(list).getInt("lastReadAyah", 0));
        row(ayahs, 2).performClick();
        pick(latestDialog(), "Save as Bookmark");
        assertEquals("Bookmark created successfully", ShadowToast.getTextOfLatestToast());
        row(ayahs, 2).performClick();
        pick(latestDialog(), "Share Ayah");
        String shared = chosen(list).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains(IKHLAS_2));
        row(ayahs, 2).performClick();
        pick(latestDialog(), "Copy Ayah");
        // In the list reader, Copy Ayah is checked by its confirming toast rather than by
        // clipboard contents.
        assertEquals("Ayah copied successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void o7ListReaderRowsAfterScrollingItsAyahOverARestartAndGoToTheStartingAyah() {
        ActivityController<AyahListActivity> controller = Robolectric.buildActivity(AyahListActivity.class,
                new Intent().putExtra("surahNumber", "1").putExtra("ayahNumber", "1")).setup();
        // Laying out the list first gives it rows before the theme changes.
        laidOut(controller.get().findViewById(R.id.ayah_recycler_view));
        prefs(controller.get()).edit().putString("theme", "Dark").commit();
        // After the stored theme changes, pause, stop and restart lead the reader to start an
        // activity whose intent still carries ayah "1".
        controller.pause().stop().restart();
        assertEquals("1", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("ayahNumber"));

        AyahListActivity list = Robolectric.buildActivity(AyahListActivity.class, new Intent()
                .putExtra("surahNumber", "73").putExtra("ayahNumber", "1")).setup().get();
        RecyclerView ayahs = list.findViewById(R.id.ayah_recycler_view);
        // Surah 73 has 20 ayahs, and every row from 1 to 20 shows its number. Fetching them leaves
        // the list scrolled past its top, as the next line asserts.
        for (int position = 1; position <= 20; position++)
            assertEquals(View.VISIBLE, row(ayahs, position).findViewById(R.id.ayah_number).getVisibility());
        assertTrue(((LinearLayoutManager) ayahs.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        menu(list, R.id.action_goto_ayah);
        enter(latestDialog(), "1");
        // Go to Ayah 1 scrolls back so that position 0, the opening row, is first again. laidOut
        // applies the scroll before the position is read.
        laidOut(ayahs);
        assertEquals(0, ((LinearLayoutManager) ayahs.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void o4SettingsSaveAndTheOlderAndCurrentScreensFollow() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Picking Nastaleeq for Urdu shows a warning that mentions TypeSetting, which is
        // dismissed. The table below then picks PDMS_Saleem for the same spinner.
        choose(settings, R.id.urdu_font_spinner, "Nastaleeq");
        TextView warning = latestDialog().findViewById(android.R.id.message);
        assertTrue(warning.getText().toString().contains("TypeSetting"));
        latestDialog().dismiss();

        // Each entry holds a spinner id, a preference key and a label. The stored value's toString
        // must equal the label whether the key is kept as a string or a number.
        Object[][] saves = {{R.id.arabic_font_spinner, "arabicTextFont", "PDMS_Saleem"},
                {R.id.arabic_font_size_spinner, "arabicTextFontSize", "40"},
                {R.id.urdu_font_spinner, "urduTextFont", "PDMS_Saleem"},
                {R.id.urdu_font_size_spinner, "urduTextFontSize", "20"},
                {R.id.word_spinner, "wordMode", "Dr. Farhat Hashmi"},
                {R.id.word_mode_spinner, "wordViewMode", "Each Word in New Line"},
                {R.id.translation_spinner, "translation", "Hide"},
                {R.id.layout_spinner, "layout", "List"},
                {R.id.screen_options_spinner, "screenOnOption", "Disabled"},
                {R.id.auto_save_spinner, "autoSave", "Disabled"},
                {R.id.arabic_text_color_spinner, "arabicTextColor", "Teal"},
                {R.id.urdu_text_color_spinner, "urduTextColor", "Navy"},
                {R.id.color_mode_spinner, "colorMode", "Match with Arabic and Urdu"},
                {R.id.word_by_word_font_spinner, "wordByWordFont", "PDMS Saleem"}};
        for (Object[] save : saves) {
            choose(settings, (Integer) save[0], (String) save[2]);
            assertEquals(save[2], prefs(settings).getAll().get((String) save[1]).toString());
        }

        // A fresh slider at 112:1 follows the saved choices. The translation card is gone, ayah
        // 1's words sit one per line, and the Arabic is 40sp, that is 40 times scaledDensity
        // pixels within half a pixel.
        View page = page(slider(112, 1));
        assertEquals(View.GONE, page.findViewById(R.id.translation_card).getVisibility());
        assertEquals(4, text(page, R.id.ayah_word).split("\n").length);
        assertEquals(40f * settings.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) page.findViewById(R.id.ayah_text)).getTextSize(), 0.5f);

        // Choosing a new theme stores it and finishes the settings screen.
        choose(settings, R.id.theme_spinner, "Dark");
        assertEquals("Dark", prefs(settings).getString("theme", null));
        assertTrue(settings.isFinishing());

        // The current home screen then opens its list reader at 112:1 through Go to Ayah, with the
        // older screen's keys still in the preferences.
        com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity home = Start.main();
        ReadingTest.open(home, com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity.class, 112, 1);
    }

    @Test
    public void o5BookmarksListOpenAndDelete() {
        MainActivity main = oldMain();
        menu(main, R.id.action_bookmark);
        // The menu item only starts an intent, and the test builds BookmarksActivity from that
        // intent itself.
        ActivityController<BookmarksActivity> controller = Robolectric.buildActivity(BookmarksActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        BookmarksActivity bookmarks = controller.get();
        // With no bookmarks stored, the empty notice shows.
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.no_bookmarks).getVisibility());

        // Bookmarks are saved straight through TextService. Cycling the controller back to resumed
        // makes the screen show them: the notice hides and two rows appear.
        new TextService().saveBookmark(bookmarks, 112, 3);
        new TextService().saveBookmark(bookmarks, 1, 2);
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, bookmarks.findViewById(R.id.no_bookmarks).getVisibility());
        RecyclerView list = bookmarks.findViewById(R.id.recycler_view_bookmark);
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows keep save order, so 112:3, saved first, is row 0 even though surah 1 comes earlier.
        assertEquals("112. Al-Ikhlas - Ayah 3", text(row(list, 0), R.id.bookmark_name));

        row(list, 0).findViewById(R.id.bookmark_name).performClick();
        // Tapping the name opens the older slider, with surah and ayah as strings.
        Intent opened = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("112", opened.getStringExtra("surahNumber"));
        assertEquals("3", opened.getStringExtra("ayahNumber"));

        row(list, 0).findViewById(R.id.delete_bookmark).performClick();
        // The list is found again after the delete, and only the 1:2 bookmark is left.
        list = bookmarks.findViewById(R.id.recycler_view_bookmark);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1. Al-Fatihah - Ayah 2", text(row(list, 0), R.id.bookmark_name));
    }

    @Test
    public void o6MainMenu() {
        MainActivity main = oldMain();
        menu(main, R.id.action_jump);
        // The jump dialog takes surah, then ayah. Each refusal toasts and leaves a dialog open for
        // the next enter, without reopening the menu.
        enter(latestDialog(), "115", "1");
        assertEquals("Invalid Input: Enter Surah Number between 1 and 114", ShadowToast.getTextOfLatestToast());
        enter(latestDialog(), "112", "5");
        // The ayah message names the surah's ayah count and its name, 4 and Al-Ikhlas.
        assertEquals("Invalid Input: Enter Ayah Number between 1 and 4 for Surah No. 112 Al-Ikhlas", ShadowToast.getTextOfLatestToast());
        enter(latestDialog(), "112", "3");
        Intent jump = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), jump.getComponent().getClassName());
        assertEquals("3", jump.getStringExtra("ayahNumber"));

        menu(main, R.id.action_bookmark);
        Start.follow(main, BookmarksActivity.class);
        // Bookmarks, settings and about each open their screen. The store and share entries start
        // intents built from the package name.
        menu(main, R.id.action_settings);
        Start.follow(main, SettingsActivity.class);
        menu(main, R.id.action_about);
        Start.follow(main, AboutActivity.class);
        menu(main, R.id.action_more_apps);
        assertEquals("market://dev?id=DEVELOPER_ID", shadowOf(main).getNextStartedActivity().getDataString());
        menu(main, R.id.action_rate_app);
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        menu(main, R.id.action_share_app);
        assertTrue(chosen(main).getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));
    }
}
