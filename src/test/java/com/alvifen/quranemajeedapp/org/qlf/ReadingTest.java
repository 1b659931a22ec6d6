/*
 * Runs each reading job of the current screens from Start.main through taps, menus and dialogs. It
 * then checks what the readers, the settings screen and the preferences show. Other test classes
 * import the static helpers choose, prefs, open, dialog and fullScreen. Readers come in two
 * layouts: a list (AyahListActivity), whose row 0 is a start card in the surahs used here, and
 * pages (AyahViewActivity), whose pager runs in reverse. Because of this, many checks run once per
 * layout, and state crosses screens through the "properties" preferences.
 */
package com.alvifen.quranemajeedapp.org.qlf;

import static com.alvifen.quranemajeedapp.org.qlf.Start.enter;
import static com.alvifen.quranemajeedapp.org.qlf.Start.laidOut;
import static com.alvifen.quranemajeedapp.org.qlf.Start.menu;
import static com.alvifen.quranemajeedapp.org.qlf.Start.pick;
import static com.alvifen.quranemajeedapp.org.qlf.Start.press;
import static com.alvifen.quranemajeedapp.org.qlf.Start.row;
import static com.alvifen.quranemajeedapp.org.qlf.Start.text;
import static com.alvifen.quranemajeedapp.org.qlf.Start.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.RulesActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.notes.NotesActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The reading jobs, each run from the program's start through what a user taps. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * laidOut runs a layout pass and returns the view, so rows exist as children before any are
     * read.
     */
    static RecyclerView ayahs(Activity list) {
        return laidOut(list.findViewById(R.id.ayah_recycler_view));
    }

    /**
     * Reads the number on the first laid-out child, the row at the top of the list, so a reader
     * opened at ayah 7 gives "7".
     */
    static String firstAyah(Activity list) {
        return text(ayahs(list).getChildAt(0), R.id.ayah_number);
    }

    /** The page the reader's pager shows now. */
    static View page(Activity pages) {
        // Laying out and idling places the pages side by side. The shown page is the child whose
        // left edge equals the pager's scroll, and only children holding ayah text count.
        ViewPager pager = laidOut(pages.findViewById(R.id.pager));
        Start.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.findViewById(R.id.ayah_text) != null && child.getLeft() == pager.getScrollX())
                return child;
        }
        throw new AssertionError("no page shown");
    }

    /** The view of ayah 1 in either reader opened at ayah 1 of a surah with a start card. */
    static View firstAyahView(Activity reader) {
        // Row 0 of the list is the start card, so ayah 1 is row 1. In pages, ayah 1 is the shown
        // page.
        return reader instanceof AyahListActivity ? row(ayahs(reader), 1) : page(reader);
    }

    static AlertDialog dialog() {
        // Throws ClassCastException if the latest dialog is not an AppCompat AlertDialog.
        return (AlertDialog) Start.latestDialog();
    }

    static List<String> items() {
        // Each label is the item's toString, in adapter order, which j8 compares as a whole list.
        ListAdapter items = dialog().getListView().getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++)
            labels.add(items.getItem(i).toString());
        return labels;
    }

    /** Opens the reader at surah:ayah through the home screen's Go to Ayah dialog. */
    static <T extends Activity> T open(MainActivity main, Class<T> reader, int surah, int ayah) {
        // Surah and ayah are typed as text. The caller passes the reader class that the stored
        // layout opens.
        menu(main, R.id.action_jump);
        enter(dialog(), "" + surah, "" + ayah);
        T activity = Start.follow(main, reader);
        // Afterwards, the latest dialog is either the closed jump dialog or the help shown on a
        // first reading, so only a showing one is dismissed.
        Dialog help = ShadowDialog.getLatestDialog();
        if (help.isShowing())
            help.dismiss();
        return activity;
    }

    static String font(View view) {
        // Robolectric's legacy typeface shadow keeps the family name the typeface was made with.
        // For the app's fonts, the tests expect the file name, such as "NooreHuda.ttf".
        return ((ShadowLegacyTypeface) Shadow.extract(((TextView) view).getTypeface())).getFontDescription().getFamilyName();
    }

    /** The numbers of an ayah view's ruku and parah line: surah, ayah, parah, parah ruku, surah ruku. */
    static List<Integer> numbers(View shown) {
        // Collects every run of digits in order. For 112:1 this gives 112, 1, 30, 37, 1.
        Matcher number = Pattern.compile("\\d+").matcher(text(shown, R.id.ruku_info_text));
        List<Integer> found = new ArrayList<>();
        while (number.find())
            found.add(Integer.parseInt(number.group()));
        return found;
    }

    /** The colour spans of a text view's text, as "colour=letter" entries. */
    static List<String> colours(View view) {
        // Plain text without spans gives an empty list.
        CharSequence text = ((TextView) view).getText();
        List<String> found = new ArrayList<>();
        // Colours come from Integer.toHexString of the ARGB int, so an opaque colour reads as
        // eight lowercase digits starting "ff". The first character each span covers follows it.
        if (text instanceof Spanned)
            for (ForegroundColorSpan span : ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class))
                found.add(Integer.toHexString(span.getForegroundColor()) + "=" + text.charAt(((Spanned) text).getSpanStart(span)));
        return found;
    }

    static void choose(Activity activity, int spinnerId, String value) {
        // Matches the entry by its toString label. Selecting it, then laying out and idling, lets
        // the spinner deliver the selection to its listener before returning.
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(value)) {
                spinner.setSelection(i);
                laidOut(activity.getWindow().getDecorView());
                Start.idle();
                return;
            }
        // Reached when no entry has the label.
        throw new AssertionError("no option " + value);
    }

    static SharedPreferences prefs(Activity activity) {
        // Every screen tested here reads the "properties" file, and mode 0 is MODE_PRIVATE.
        return activity.getSharedPreferences("properties", 0);
    }

    static boolean fullScreen(Activity reader) {
        // Full screen needs both the hidden toolbar and FLAG_FULLSCREEN on the window; either one
        // alone reads as not full screen.
        return reader.findViewById(R.id.tool_bar).getVisibility() == View.GONE
                && (reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void j2SurahListFilterOpensTheReaderAtAyahOne() {
        MainActivity main = Start.main();
        RecyclerView surahs = main.findViewById(R.id.recycler_view);
        EditText filter = main.findViewById(R.id.editTextSearch);
        filter.setText("11");
        assertEquals(6, surahs.getAdapter().getItemCount()); // 11 and 110 to 114
        // A name fragment narrows the list to one surah.
        filter.setText("ikhl");
        View first = row(surahs, 0);
        assertEquals(1, surahs.getAdapter().getItemCount());
        assertEquals("112", text(first, R.id.number));
        // The surah row opens the list reader at ayah 1, passing surah and ayah as string extras.
        first.performClick();

        AyahListActivity reader = Start.follow(main, AyahListActivity.class);
        assertEquals("112", reader.getIntent().getStringExtra("surahNumber"));
        assertEquals("1", reader.getIntent().getStringExtra("ayahNumber"));
        assertEquals(5, ayahs(reader).getAdapter().getItemCount()); // the basmala card and 4 ayahs
    }

    @Test
    public void j2SurahRowTappedBeforeTheFilteredListIsLaidOutOpensNothing() {
        MainActivity main = Start.main();
        // The row view is bound to the unfiltered list. Setting the filter without a layout pass
        // leaves it stale, and clicking it must start nothing.
        View first = row(main.findViewById(R.id.recycler_view), 0);
        ((EditText) main.findViewById(R.id.editTextSearch)).setText("ikhl");
        first.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void j3ReaderShowsAyahTranslationsWordsRukuInfoAndNoteInBothLayouts() {
        MainActivity main = Start.main();
        menu(main, R.id.action_settings);
        // The Arabic font is set first so that both readers can be checked for it.
        choose(Start.follow(main, SettingsActivity.class), R.id.arabic_font_spinner, "NooreHuda");
        ((EditText) main.findViewById(R.id.editTextSearch)).setText("Al-Ikhlas");
        // Filtering by the full name leaves Al-Ikhlas as row 0.
        row(main.findViewById(R.id.recycler_view), 0).performClick();
        AyahListActivity list = Start.follow(main, AyahListActivity.class);
        dialog().dismiss(); // the help, shown on the first reading

        View ayah = firstAyahView(list);
        assertEquals(View.GONE, ayah.findViewById(R.id.ayah_notes).getVisibility());
        // The ayah's click opens its options, where Create Note leads to the notes screen. That
        // screen's button saves the heading and text.
        ayah.performClick();
        pick(dialog(), "Create Note");
        NotesActivity notes = Start.follow(list, NotesActivity.class);
        ((EditText) notes.findViewById(R.id.note_heading)).setText("Tawheed");
        ((EditText) notes.findViewById(R.id.notes)).setText("One God");
        notes.findViewById(R.id.create_update_button).performClick();
        menu(list, R.id.action_change_layout);
        AyahViewActivity pages = Start.follow(list, AyahViewActivity.class);
        // The help was dismissed in the list reader and is not shown again after the layout
        // switch.
        assertFalse("help shown once", ShadowDialog.getLatestDialog().isShowing());

        // The list row, captured before the switch, and the shown page are checked alike: text,
        // font, two translations with their author lines, the first word's meaning and the ruku
        // line's numbers.
        for (View shown : new View[]{ayah, page(pages)}) {
            assertEquals("\u0642\u064f\u0644\u06e1 \u0647\u064f\u0648\u064e \u0671\u0644\u0644\u0651\u064e\u0647\u064f "
                    + "\u0623\u064e\u062d\u064e\u062f\u064c", text(shown, R.id.ayah_text));
            assertEquals("NooreHuda.ttf", font(shown.findViewById(R.id.ayah_text)));
            String translation = text(shown, R.id.ayah_translation);
            assertTrue(translation, translation.contains(Settings.Translation.MAUDUDI.getAuthor()
                    + "\n\u06a9\u06c1\u0648\u060c \u0648\u06c1 \u0627\u0644\u0644\u06c1 \u06c1\u06d2\u060c \u06cc\u06a9\u062a\u0627"));
            assertTrue(translation.contains(Settings.Translation.TAQI.getAuthor()));
            assertTrue(text(shown, R.id.ayah_words).contains("\u06a9\u06c1\u06c1 \u062f\u06cc\u062c\u06cc\u06d2")); // the first word's meaning
            // These are surah 112, ayah 1, parah 30, parah ruku 37 and surah ruku 1.
            assertEquals(List.of(112, 1, 30, 37, 1), numbers(shown));
        }
        // On the page, the note shows as its heading, a colon, then its text.
        assertEquals("Tawheed: One God", text(page(pages), R.id.ayah_notes));
    }

    @Test
    public void j4GoToAyahFromTheMenuAndTheTile() {
        MainActivity main = Start.main();
        menu(main, R.id.action_jump);
        enter(dialog(), "73", "7");
        AyahListActivity reader = Start.follow(main, AyahListActivity.class);
        // The list opens with ayah 7 at the top.
        assertEquals("7", firstAyah(reader));

        // Tile 0 on the home screen opens the same Go to Ayah dialog, which is checked by its
        // title.
        tile(main, 0);
        assertEquals("Go to Ayah", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        enter(dialog(), "113", "4");
        reader = Start.follow(main, AyahListActivity.class);
        assertEquals("113", reader.getIntent().getStringExtra("surahNumber"));
        assertEquals("4", reader.getIntent().getStringExtra("ayahNumber"));
    }

    @Test
    public void j5GoToAyahRukuAndNextSurahInBothLayouts() {
        MainActivity main = Start.main();
        AyahListActivity list = open(main, AyahListActivity.class, 73, 1);
        // In surah 73, going to ruku 2 scrolls far enough that position 20 gets a view holder.
        menu(list, R.id.action_goto_ruku);
        enter(dialog(), "2");
        assertNotNull(ayahs(list).findViewHolderForAdapterPosition(20)); // ruku 2 is ayah 20
        menu(list, R.id.action_goto_ayah);
        enter(dialog(), "7");
        assertEquals("7", firstAyah(list));

        menu(list, R.id.action_change_layout);
        AyahViewActivity pages = Start.follow(list, AyahViewActivity.class);
        menu(pages, R.id.action_goto_ruku);
        enter(dialog(), "2");
        // On pages, the first two numbers of the ruku line are surah and ayah, so ruku 2 shows
        // 73:20.
        assertEquals(List.of(73, 20), numbers(page(pages)).subList(0, 2));
        menu(pages, R.id.action_goto_ayah);
        enter(dialog(), "5");
        assertEquals(List.of(73, 5), numbers(page(pages)).subList(0, 2));

        // Go to Ayah from the reader's own menu opens a new pages reader at 112:2.
        menu(pages, R.id.action_jump);
        enter(dialog(), "112", "2");
        pages = Start.follow(pages, AyahViewActivity.class);
        // Next Surah finishes the reader and starts one at ayah 1 of surah 113. The same happens
        // from the list for surah 114.
        menu(pages, R.id.action_go_to_next_surah);
        assertTrue(pages.isFinishing());
        pages = Start.follow(pages, AyahViewActivity.class);
        assertEquals(List.of(113, 1), numbers(page(pages)).subList(0, 2));

        menu(pages, R.id.action_change_layout);
        list = Start.follow(pages, AyahListActivity.class);
        menu(list, R.id.action_go_to_next_surah);
        assertTrue(list.isFinishing());
        list = Start.follow(list, AyahListActivity.class);
        assertEquals(List.of(114, 1), numbers(row(ayahs(list), 1)).subList(0, 2));
    }

    @Test
    public void j6SwitchLayoutFromTheReaderMenuAndFromSettings() {
        MainActivity main = Start.main();
        AyahListActivity list = open(main, AyahListActivity.class, 73, 7);
        menu(list, R.id.action_change_layout);
        // Switching layout stores the new layout name and finishes the reader. Its replacement
        // keeps the ayah, since pages run in reverse: 20 - 7 = 13.
        assertEquals("Horizontal Pages", prefs(list).getString("appLayout", ""));
        assertTrue(list.isFinishing());
        AyahViewActivity pages = Start.follow(list, AyahViewActivity.class);
        assertEquals(13, ((ViewPager) pages.findViewById(R.id.pager)).getCurrentItem()); // ayah 7 of 20
        menu(pages, R.id.action_change_layout);
        assertEquals("Vertical List", prefs(list).getString("appLayout", ""));
        assertEquals("7", firstAyah(Start.follow(pages, AyahListActivity.class)));

        // The layout spinner in settings writes the same key, and a surah row then opens the pages
        // reader.
        menu(main, R.id.action_settings);
        SettingsActivity settings = Start.follow(main, SettingsActivity.class);
        choose(settings, R.id.layout_spinner, "Horizontal Pages");
        assertEquals("Horizontal Pages", prefs(list).getString("appLayout", ""));
        row(main.findViewById(R.id.recycler_view), 0).performClick();
        Start.follow(main, AyahViewActivity.class);
    }

    @Test
    public void j7DisplayOptionsFromTheReaderMenuInBothLayouts() {
        MainActivity main = Start.main();
        Activity reader = open(main, AyahListActivity.class, 112, 1);
        // Round one runs in the list with Dark as the new theme and ends on pages. Round two runs
        // on pages with Default and ends back in the list, so every option is seen in both layouts
        // and both themes.
        for (String theme : new String[]{"Dark", "Default"}) {
            menu(reader, R.id.action_select_translation);
            pick(dialog(), "Saheeh International");
            // Ticking Saheeh International and confirming adds its translation as the last one
            // shown. The neutral button then resets to the default three.
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
            assertTrue(text(firstAyahView(reader), R.id.ayah_translation)
                    .endsWith("Saheeh International\nSay, \"He is Allah, [who is] One"));
            menu(reader, R.id.action_select_translation);
            press(dialog(), DialogInterface.BUTTON_NEUTRAL);
            assertEquals("jalandhary,maududi,taqi", prefs(reader).getString("translations", ""));
            assertFalse(text(firstAyahView(reader), R.id.ayah_translation).contains("Saheeh"));

            menu(reader, R.id.action_change_words);
            // English words show as "Arabic : meaning" lines, with " : Say" among them and " : the
            // One" last.
            pick(dialog(), "English");
            assertEquals("English", prefs(reader).getString("words", ""));
            String words = text(firstAyahView(reader), R.id.ayah_words);
            assertTrue(words, words.contains(" : Say\n") && words.endsWith(" : the One"));

            // The toggle flips whatever was stored, so the expected visibility is derived from the
            // value read before the tap.
            boolean rukuInfo = Settings.AyahShowHide.showRukuInfo(reader);
            menu(reader, R.id.action_change_ruku_parah_info);
            assertEquals(!rukuInfo, Settings.AyahShowHide.showRukuInfo(reader));
            assertEquals(rukuInfo ? View.GONE : View.VISIBLE, firstAyahView(reader).findViewById(R.id.ruku_info_text).getVisibility());

            // Tajweed also flips. The check is whether the text carries the colour span that j32
            // labels qalqala.
            boolean tajweed = Settings.AyahShowHide.showTajweed(reader);
            menu(reader, R.id.action_change_tajweed);
            assertEquals(!tajweed, colours(firstAyahView(reader).findViewById(R.id.ayah_text)).contains("ffe53935=\u062f"));

            menu(reader, R.id.action_change_theme);
            pick(dialog(), theme);
            assertEquals(theme, prefs(reader).getString("theme", ""));
            // A new theme finishes the reader, which restarts as the same class. colorPrimary must
            // then resolve to that theme's colour.
            assertTrue(reader.isFinishing());
            reader = Start.follow(reader, reader.getClass());
            TypedValue primary = new TypedValue();
            reader.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
            assertEquals(reader.getColor(theme.equals("Dark") ? R.color.colorPrimaryDarkTheme : R.color.colorPrimary), primary.data);

            menu(reader, R.id.action_change_layout);
            Class<? extends Activity> other = theme.equals("Dark") ? AyahViewActivity.class : AyahListActivity.class;
            reader = Start.follow(reader, other);
        }
    }

    @Test
    public void j8LastReadIsSavedReopenedAndAManualOneOffered() {
        MainActivity main = Start.main();
        View lastRead = main.findViewById(R.id.open_last_read_button);
        AyahListActivity list = open(main, AyahListActivity.class, 73, 7);
        // Pausing the reader writes the automatic last read, 73:7.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        assertEquals(73, prefs(main).getInt("lastReadSurah", 0));
        assertEquals(7, prefs(main).getInt("lastReadAyah", 0));
        lastRead.performClick(); // no manual position yet: straight to the automatic one
        list = Start.follow(main, AyahListActivity.class);
        assertEquals("7", firstAyah(list));

        // Row 9 of surah 73 is ayah 9, because the start card takes row 0.
        row(ayahs(list), 9).performClick();
        pick(dialog(), "Set Manual Last Read");
        assertEquals("Manual Last Read Updated", ShadowToast.getTextOfLatestToast());
        // With a manual position stored, the button offers a list instead of opening at once.
        lastRead.performClick();
        assertEquals(List.of("Open Auto Last Read", "Open Manual Last Read", "Clear Manual Last Read"), items());
        pick(dialog(), "Open Manual Last Read");
        assertEquals("9", Start.follow(main, AyahListActivity.class).getIntent().getStringExtra("ayahNumber"));

        menu(list, R.id.action_change_layout);
        AyahViewActivity pages = Start.follow(list, AyahViewActivity.class);
        ((ViewPager) pages.findViewById(R.id.pager)).setCurrentItem(17); // ayah 3
        // Moving the pager writes the automatic ayah right away, with no pause needed: item 17 of
        // 20 is ayah 3.
        assertEquals(3, prefs(main).getInt("lastReadAyah", 0));
        lastRead.performClick();
        // Clearing resets both manual keys to 1 and opens the automatic last read, 73:3, in the
        // current pages layout.
        pick(dialog(), "Clear Manual Last Read");
        assertEquals(1, prefs(main).getInt("lastReadSurahManual", 0));
        assertEquals(1, prefs(main).getInt("lastReadAyahManual", 0));
        pages = Start.follow(main, AyahViewActivity.class);
        assertEquals("3", pages.getIntent().getStringExtra("ayahNumber"));
    }

    @Test
    public void j19WordByWordDialogWhileWordByWordIsHidden() {
        MainActivity main = Start.main();
        AyahListActivity list = open(main, AyahListActivity.class, 1, 2);
        row(ayahs(list), 1).performClick();
        // Before words are hidden, the row's menu has no Word by Word entry.
        assertFalse(items().contains("Word by Word"));
        dialog().dismiss();
        menu(list, R.id.action_change_words);
        // Once words are hidden, the row's words view is gone and the menu gains the entry, which
        // shows the meanings in a message dialog.
        pick(dialog(), "Hide");
        View ayah = row(ayahs(list), 1);
        assertEquals(View.GONE, ayah.findViewById(R.id.ayah_words).getVisibility());
        ayah.performClick();
        pick(dialog(), "Word by Word");
        String words = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(words, words.contains("\u0633\u0628 \u062a\u0639\u0631\u06cc\u0641 ") // the meanings of ayah 2
                && words.endsWith("\u062a\u0645\u0627\u0645 \u062c\u06c1\u0627\u0646\u0648\u06ba \u06a9\u0627"));
    }

    @Test
    public void j31SettingsSpinnersWriteTheirPreferenceAndTheDemoFollows() {
        MainActivity main = Start.main();
        menu(main, R.id.action_settings);
        SettingsActivity settings = Start.follow(main, SettingsActivity.class);
        // The demo views update as the spinners change, without leaving the screen.
        SharedPreferences prefs = prefs(settings);
        TextView arabic = settings.findViewById(R.id.text_demo);
        TextView urdu = settings.findViewById(R.id.urdu_text_demo);
        TextView english = settings.findViewById(R.id.english_text_demo);
        TextView words = settings.findViewById(R.id.words_demo);
        assertFalse(settings.isFinishing());

        choose(settings, R.id.arabic_font_spinner, "PDMS Saleem");
        choose(settings, R.id.arabic_font_size_spinner, "40");
        choose(settings, R.id.arabic_text_color_spinner, "Green");
        assertEquals("Pdms.ttf", font(arabic));
        assertEquals(40f, arabic.getTextSize(), 0);
        assertEquals(settings.getColor(R.color.greenTextColor), arabic.getCurrentTextColor());
        // The Urdu size also sets the word-by-word demo's size.
        choose(settings, R.id.urdu_font_spinner, "Mehr");
        choose(settings, R.id.urdu_font_size_spinner, "30");
        choose(settings, R.id.urdu_text_color_spinner, "Red");
        assertEquals("Mehr.ttf", font(urdu));
        assertEquals(30f, urdu.getTextSize(), 0);
        assertEquals(30f, words.getTextSize(), 0);
        assertEquals(settings.getColor(R.color.redTextColor), urdu.getCurrentTextColor());
        choose(settings, R.id.english_font_spinner, "Roboto");
        choose(settings, R.id.english_font_size_spinner, "20");
        assertEquals("Roboto.ttf", font(english));
        assertEquals(20f, english.getTextSize(), 0);

        // English words hide the word-style controls. Hide hides the words demo, and an Urdu
        // choice shows it again.
        choose(settings, R.id.show_words_spinner, "English");
        assertTrue(words.getText().toString().contains(": All praises and thanks\n"));
        assertEquals(View.GONE, settings.findViewById(R.id.words_style_layout).getVisibility());
        choose(settings, R.id.show_words_spinner, "Hide");
        assertEquals(View.GONE, words.getVisibility());
        choose(settings, R.id.show_words_spinner, "Dr. Farhat Hashmi");
        assertEquals(View.VISIBLE, words.getVisibility());
        List<String> redAndBlue = colours(words);
        // A colour combination changes the span list, and the style option puts each word on its
        // own line.
        choose(settings, R.id.words_color_spinner, "Combination 1");
        assertNotEquals(redAndBlue, colours(words));
        choose(settings, R.id.words_style_spinner, "Each word in new line");
        assertTrue(words.getText().toString().contains("\u0633\u0628 \u062a\u0639\u0631\u06cc\u0641 \n"));

        choose(settings, R.id.layout_spinner, "Horizontal Pages");
        choose(settings, R.id.ruku_info_spinner, "Hide");
        choose(settings, R.id.show_notes_spinner, "Hide");
        choose(settings, R.id.tajweed_options_spinner, "Show");
        choose(settings, R.id.reciter_options_spinner, "Husary (64kbps)");
        // This tafseer choice shows a notice, which is dismissed before the translations dialog
        // opens.
        choose(settings, R.id.tafseer_audio_options_spinner, "Mufti Muhammad Saeed Khan");
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().contains(" 27 "));
        dialog().dismiss();
        settings.findViewById(R.id.translations_options).performClick();
        pick(dialog(), "Saheeh International");
        // A new theme finishes settings, which comes back as a new instance. When the home screen
        // restarts, it also finishes and starts itself again.
        choose(settings, R.id.theme_spinner, "Night");
        assertTrue(settings.isFinishing());
        Start.follow(settings, SettingsActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main); // back on the home screen
        assertTrue(main.isFinishing());
        Start.follow(main, MainActivity.class);

        // The expected text follows HashMap's iteration order for these keys, so adding or
        // renaming a key can reorder it.
        assertEquals("{englishTextSelected=false, appLayout=Horizontal Pages, arabicTextFontSize=40, "
                + "wordsStyle=Each word in new line, showTajweed=Show, arabicTextColor=Green, englishFont=Roboto, "
                + "words=Dr. Farhat Hashmi, urduTextFont=Mehr, reciter=Husary (64kbps), englishTextFontSize=20, "
                + "rukuInfo=Hide, translations=jalandhary,maududi,taqi,saheehinternational, urduTextFontSize=30, "
                + "tafseerAudio=Mufti Muhammad Saeed Khan, urduTextColor=Red, theme=Night, wordsColor=Combination 1, "
                + "arabicTextFont=PDMS Saleem, showNotes=Hide}", chosen(prefs));
    }

    /** The preferences the settings screen writes, without the ones set by the start. */
    private static String chosen(SharedPreferences prefs) {
        // Copies the map so that removing the keys written at start leaves the preferences' own
        // map untouched.
        java.util.Map<String, ?> all = new java.util.HashMap<>(prefs.getAll());
        all.keySet().removeAll(List.of("version", "showIslamOneIntro", "authors", "helpText"));
        return all.toString();
    }

    @Test
    public void j32TajweedColoursTheArabicTextAndTheRulesScreenOpens() {
        MainActivity main = Start.main();
        menu(main, R.id.action_settings);
        choose(Start.follow(main, SettingsActivity.class), R.id.tajweed_options_spinner, "Show");
        // With tajweed shown, 113:4 is row 4, behind the start card, and its text carries three
        // colour spans.
        AyahListActivity list = open(main, AyahListActivity.class, 113, 4);
        assertEquals(List.of("ffc9178c=\u0646", "ff1e9e3a=\u0646", "ffe53935=\u062f"), // ikhfaa, ghunna, qalqala
                colours(row(ayahs(list), 4).findViewById(R.id.ayah_text)));
        menu(list, R.id.action_change_layout);
        AyahViewActivity pages = Start.follow(list, AyahViewActivity.class);
        // open goes through the home screen, and because the layout is now pages, it opens a pages
        // reader at 112:4.
        assertEquals(List.of("ff8e8e8e=\u0646", "ffe53935=\u062f"), // idgham without ghunna, qalqala
                colours(page(open(main, AyahViewActivity.class, 112, 4)).findViewById(R.id.ayah_text)));

        menu(pages, R.id.action_tajweed_rules);
        RulesActivity rules = Start.follow(pages, RulesActivity.class);
        for (int id : new int[]{R.id.ghunna_text, R.id.ikhfaa_text, R.id.idhgam_text, R.id.idhgam_wo_text, R.id.iqlab_text, R.id.qalqala_text})
            assertFalse(text(rules.getWindow().getDecorView(), id).isEmpty());
        // The rules screen's qalqala sample uses the same colour as the reader.
        assertEquals(List.of("ffe53935=Q"), colours(rules.findViewById(R.id.qalqala_text))); // the reader's qalqala colour
    }

    @Test
    public void j33FullScreenFromTheAyahMenuAndByTapping() {
        MainActivity main = Start.main();
        AyahListActivity list = open(main, AyahListActivity.class, 112, 1);
        row(ayahs(list), 1).performClick();
        // In the list, full screen is toggled through the row menu, on and then off.
        pick(dialog(), "Toggle Full Screen");
        assertTrue(fullScreen(list));
        row(ayahs(list), 1).performClick();
        pick(dialog(), "Toggle Full Screen");
        assertFalse(fullScreen(list));

        menu(list, R.id.action_change_layout);
        AyahViewActivity pages = Start.follow(list, AyahViewActivity.class);
        ViewGroup slide = (ViewGroup) ((ViewGroup) page(pages)).getChildAt(0);
        // On pages, tapping the page's first child enters full screen directly.
        slide.performClick();
        assertTrue(fullScreen(pages));
        slide.getChildAt(1).performClick(); // the ayah card opens the ayah menu
        pick(dialog(), "Toggle Full Screen");
        assertFalse(fullScreen(pages));
    }
}
