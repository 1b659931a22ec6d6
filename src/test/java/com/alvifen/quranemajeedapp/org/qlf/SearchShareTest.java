/*
 * Runs each job end to end the way a user would. Every test starts from MainActivity through
 * Start.main and follows the intents each click starts, into the search screen, the reader, About
 * or the update screen, then checks views, toasts, the clipboard and the started intents. The
 * static helpers at the end are shared with SearchShareRulesTest. search types a query and waits
 * for the button to be enabled again, and shareRange fills the range dialog. highlighted collects
 * the background-colored spans, while chosen and assertViews unwrap the next started intent.
 * Robolectric's getNextStartedActivity removes the intent it returns, so each of those checks must
 * follow the one action that started it.
 */
package com.alvifen.quranemajeedapp.org.qlf;

import static com.alvifen.quranemajeedapp.org.qlf.Start.enter;
import static com.alvifen.quranemajeedapp.org.qlf.Start.laidOut;
import static com.alvifen.quranemajeedapp.org.qlf.Start.menu;
import static com.alvifen.quranemajeedapp.org.qlf.Start.pick;
import static com.alvifen.quranemajeedapp.org.qlf.Start.row;
import static com.alvifen.quranemajeedapp.org.qlf.Start.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.activities.UpdateDataActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.AboutActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahSearchActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The jobs of issue 6, each run from the program's start as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class SearchShareTest {
    /**
     * App package, also used in the store links and as the prefix of the file provider authority.
     */
    static final String PKG = "com.alvifen.quranemajeedapp.org.qlf";
    /**
     * Expected strings for ayah 112:1 in the Quran text, the word-by-word text and one
     * translation. The share tests use them to tell which parts a variant includes.
     */
    static final String AYAH_112_1 = "قُلۡ هُوَ ٱللَّهُ أَحَدٌ";
    static final String WORDS_112_1 = "کہہ دیجیے";
    static final String MAUDUDI_112_1 = "کہو، وہ اللہ ہے، یکتا";

    @Test
    public void searchTileFindsQuranTextHighlightsItKeepsHistoryAndOpensTheReaderAtAHit() {
        MainActivity main = Start.main();
        // Tile 1 opens the search screen.
        tile(main, 1);
        AyahSearchActivity search = Start.follow(main, AyahSearchActivity.class);
        // The tips button shows a dialog straight away.
        search.findViewById(R.id.tips).performClick();
        assertTrue(Start.latestDialog().isShowing());

        assertEquals("2 result(s)", search(search, "الرحيم").getText().toString());
        RecyclerView hits = search.findViewById(R.id.search_recycler_view);
        // Layout must run before RecyclerView children exist for getChildAt.
        laidOut(search.getWindow().getDecorView());
        assertEquals("1:1", Start.text(hits.getChildAt(0), R.id.surahAyahNumber));
        assertEquals("1:3", Start.text(hits.getChildAt(1), R.id.surahAyahNumber));
        // The highlight in the second hit covers exactly the query word and nothing more.
        assertEquals("[الرحيم]", highlighted(hits.getChildAt(1).findViewById(R.id.text)).toString());
        AutoCompleteTextView field = search.findViewById(R.id.searchEditText);
        // After the search, the found query becomes the first suggestion in the field's adapter.
        assertEquals("الرحيم", field.getAdapter().getItem(0));

        // Tapping a hit opens the reader. The surah and ayah go as string extras, and the query
        // goes as a serialized AyahQueryDTO that keeps its source.
        hits.getChildAt(1).performClick();
        Intent opened = Start.follow(search, AyahListActivity.class).getIntent();
        assertEquals("1", opened.getStringExtra("surahNumber"));
        assertEquals("3", opened.getStringExtra("ayahNumber"));
        assertEquals("Quran", ((AyahQueryDTO) opened.getSerializableExtra("queryDTO")).getSearchSource());
    }

    @Test
    public void readerSearchesItsSurahInAChosenTranslationAndInWordByWord() {
        AyahListActivity reader = openSurah(112);
        menu(reader, R.id.search_surah);
        AyahSearchActivity search = Start.follow(reader, AyahSearchActivity.class);
        // Opened from the reader, the search is limited to that surah, and the title shows its
        // number and name.
        assertEquals("Search in Surah: 112 - Al-Ikhlas", search.getSupportActionBar().getTitle().toString());

        ((RadioButton) search.findViewById(R.id.radioTranslation)).setChecked(true);
        Spinner translations = search.findViewById(R.id.translations_options);
        // The spinner index comes from the position of the label in Settings.Translation options.
        translations.setSelection(Settings.Translation.getOptions().indexOf("Saheeh International"));
        laidOut(search.getWindow().getDecorView());
        // Lets the work queued by the spinner selection run before the search starts.
        Start.idle();
        ((RadioButton) search.findViewById(R.id.radioPartialMatch)).setChecked(true);
        // In partial mode with "&", only 112:1 holds both terms.
        assertEquals("1 result(s)", search(search, "Allah & One").getText().toString());
        RecyclerView hits = search.findViewById(R.id.search_recycler_view);
        laidOut(search.getWindow().getDecorView());
        // Each term gets its own highlight span.
        assertEquals("[Allah, One]", highlighted(hits.getChildAt(0).findViewById(R.id.text)).toString());

        hits.getChildAt(0).performClick();
        AyahListActivity hit = Start.follow(search, AyahListActivity.class);
        assertEquals("112:1", hit.getIntent().getStringExtra("surahNumber") + ":" + hit.getIntent().getStringExtra("ayahNumber"));
        RecyclerView ayat = hit.findViewById(R.id.ayah_recycler_view);
        laidOut(hit.getWindow().getDecorView());
        // Row 1 of the reader holds ayah 112:1 here. Its translation carries the same two
        // highlights, so the query reaches the reader through the intent.
        assertEquals("[Allah, One]", highlighted(ayat.getChildAt(1).findViewById(R.id.ayah_translation)).toString());

        ((RadioButton) search.findViewById(R.id.radioWordByWord)).setChecked(true);
        assertEquals("2 result(s)", search(search, "اللہ").getText().toString());
    }

    @Test
    public void translationSearchStartsAtTheChosenTranslationAndKeepsTheSelection() {
        AyahListActivity reader = openSurah(112);
        // The selection is stored after the reader opens but before the search opens; the spinner
        // then starts at the first selected translation.
        PreferenceUtil.setSelectedTranslations(reader, "maududi,saheehinternational", "Maududi,Saheeh International");
        menu(reader, R.id.search_surah);
        AyahSearchActivity search = Start.follow(reader, AyahSearchActivity.class);
        ((RadioButton) search.findViewById(R.id.radioTranslation)).setChecked(true);
        laidOut(search.getWindow().getDecorView());
        Start.idle();
        Spinner translations = search.findViewById(R.id.translations_options);
        assertEquals(Settings.Translation.MAUDUDI.getAuthor(), translations.getSelectedItem());
        // Opening the translation source leaves the stored selection exactly as it was.
        assertEquals("maududi,saheehinternational", PreferenceUtil.getSelectedTranslations(search));
    }

    @Test
    public void ayahMenuSharesAndCopiesTheAyahAsTextInEachVariant() {
        AyahListActivity reader = openSurah(112);
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        // One row per variant, in dialog order, saying whether the text includes the Quran text,
        // the word-by-word text and the translation. For example, variant 3 is the translation
        // alone.
        boolean[][] parts = {{true, false, false}, {true, true, false}, {true, false, true}, {false, false, true}, {true, true, true}};
        for (int variant = 0; variant < parts.length; variant++) {
            tapAyah(reader, 1, "Share as Text");
            pick(Start.latestDialog(), variant);
            Intent send = chosen(reader);
            assertEquals("text/plain", send.getType());
            String shared = send.getStringExtra(Intent.EXTRA_TEXT);
            assertEquals(parts[variant][0], shared.contains(AYAH_112_1));
            assertEquals(parts[variant][1], shared.contains(WORDS_112_1));
            assertEquals(parts[variant][2], shared.contains(MAUDUDI_112_1));

            // Copying with the same variant must put exactly the text that was shared onto the
            // clipboard.
            tapAyah(reader, 1, "Copy Ayah");
            pick(Start.latestDialog(), variant);
            assertEquals(shared, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("Ayah copied", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void ayahMenuSharesTheAyahCardAsAPngThroughTheFileProvider() {
        AyahListActivity reader = openSurah(112);
        // Row 2 holds ayah 112:2.
        tapAyah(reader, 2, "Share as Image");
        Intent send = chosen(reader);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through the app's FileProvider. Its path starts with the surah and
        // ayah, "112-2-", followed by a suffix.
        assertEquals(PKG + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().startsWith("/shared_images/112-2-"));
        // The file is found by the last path segment in the external cache directory, and decoding
        // it must give a bitmap with a real size.
        Bitmap image = BitmapFactory.decodeFile(new File(reader.getExternalCacheDir(), uri.getLastPathSegment()).getPath());
        assertTrue(image.getWidth() > 0 && image.getHeight() > 0);
    }

    @Test
    public void readerMenuSharesAndCopiesARangeOfAyat() {
        AyahListActivity reader = openSurah(112);
        // Only one translation is selected, so shared ranges carry that one translation.
        PreferenceUtil.setSelectedTranslations(reader, "maududi", Settings.Translation.MAUDUDI.getAuthor());
        // 1–4 covers the whole surah. Variant 0 carries the Quran text and translation of both the
        // first and the last ayah.
        shareRange(reader, "1", "4");
        pick(Start.latestDialog(), 0);
        String shared = chosen(reader).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains(AYAH_112_1) && shared.contains("وَلَمۡ يَكُن لَّهُۥ كُفُوًا أَحَدُۢ"));
        assertTrue(shared.contains(MAUDUDI_112_1) && shared.contains("اور کوئی اس کا ہمسر نہیں ہے"));

        shareRange(reader, "2", "3");
        // Variant 3 copies instead of sharing. It holds the translations of ayat 2 and 3, but
        // neither the first ayah's translation nor the checked Arabic string.
        pick(Start.latestDialog(), 3);
        String copied = ((ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.contains("اللہ سب سے بے نیاز ہے") && copied.contains("نہ وہ کسی کی اولاد"));
        assertFalse(copied.contains(MAUDUDI_112_1) || copied.contains("لَمۡ يَلِدۡ وَلَمۡ يُولَدۡ"));
        assertEquals("Multiple Ayat copied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ayahMenuOpensTheAyahOnTheWebsite() {
        AyahListActivity reader = openSurah(112);
        // The website link ends with the surah and ayah numbers, 112/2.
        tapAyah(reader, 2, "Open Ayah in Website");
        assertViews(reader, "http://www.equranlibrary.com/wordbyword/nazar/jalandhary/112/2");
    }

    @Test
    public void islamOneIntroShowsOnceAtTheStartAndAgainFromMenuAndTile() {
        MainActivity main = Start.main();
        // The intro dialog appears at the first start, and the flag that it was shown is saved in
        // preferences.
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).contains("IslamOne"));
        assertTrue(PreferenceUtil.isIslamOneIntroShown(main));
        int shown = ShadowDialog.getShownDialogs().size();
        // A second main screen built after that flag is set shows no new dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        menu(main, R.id.action_islamone);
        assertTrue(text(Start.latestDialog().findViewById(android.R.id.message)).contains("IslamOne"));
        tile(main, 4);
        // The menu item and tile 4 each show the intro once, so two dialogs are added.
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        assertTrue(Start.latestDialog().isShowing());
    }

    @Test
    public void shareAppFromMenuAndTileSendsTheStoreLink() {
        MainActivity main = Start.main();
        menu(main, R.id.action_share_app);
        String text = chosen(main).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text ends with two newlines followed by the store link.
        assertTrue(text.endsWith("\n\nhttp://play.google.com/store/apps/details?id=" + PKG));
        tile(main, 7);
        assertEquals(text, chosen(main).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateMenuAndFeedbackTileOpenTheStoreListing() {
        MainActivity main = Start.main();
        menu(main, R.id.action_rate_app);
        // Here the market-scheme intent is recorded as started. Compare SearchShareRulesTest,
        // where checkActivities makes it fail and the web listing is used instead.
        assertViews(main, "market://details?id=" + PKG);
        tile(main, 6);
        assertViews(main, "market://details?id=" + PKG);
    }

    @Test
    public void facebookMenuItemOpensThePage() {
        MainActivity main = Start.main();
        menu(main, R.id.action_facebook_page);
        assertViews(main, "https://facebook.com/exampleapp");
    }

    @Test
    public void websiteTileOpensTheTranslationSite() {
        MainActivity main = Start.main();
        // Tile 5 opens the translation website.
        tile(main, 5);
        assertViews(main, "http://reading-portal.example/translation/maududi/1");
    }

    @Test
    public void aboutMenuItemShowsAbout() {
        MainActivity main = Start.main();
        menu(main, R.id.action_about);
        AboutActivity about = Start.follow(main, AboutActivity.class);
        assertEquals("About QuranOne", about.getSupportActionBar().getTitle().toString());
        assertTrue(text(about.findViewById(R.id.details)).contains("author@mail.example"));
        assertFalse(text(about.findViewById(R.id.about)).isEmpty());
    }

    @Test
    public void updateDataRebuildsTheDatabaseAndReturnsToMain() {
        MainActivity main = Start.main();
        // The last-modified time is set to 0 so that a rebuilt database file shows a later time.
        File db = main.getDatabasePath("quran");
        assertTrue(db.setLastModified(0));
        UpdateDataActivity update = Robolectric.buildActivity(UpdateDataActivity.class,
                new Intent(main, UpdateDataActivity.class)).setup().get();
        assertFalse(text(update.findViewById(R.id.update_database_text)).isEmpty());
        // The update button is taken by position, as the third child of the layout root, so
        // reordering that layout changes which view is clicked.
        ViewGroup screen = (ViewGroup) ((ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(2).performClick();
        // Waits for the update screen to finish, then idles so posted dismissals run before the
        // checks.
        Start.waitUntil(update::isFinishing);
        Start.idle();

        assertTrue(db.lastModified() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent back = shadowOf(update).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Returning uses FLAG_ACTIVITY_CLEAR_TOP, and a main screen built from that intent lists
        // 114 surahs from the rebuilt database.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(114, ((RecyclerView) Robolectric.buildActivity(MainActivity.class, back).setup().get()
                .findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /**
     * Surah n sits at list position n − 1. The reader is laid out before it is returned, so its
     * rows can be read at once.
     */
    static AyahListActivity openSurah(int surah) {
        MainActivity main = Start.main();
        row(main.findViewById(R.id.recycler_view), surah - 1).performClick();
        AyahListActivity reader = Start.follow(main, AyahListActivity.class);
        laidOut(reader.getWindow().getDecorView());
        return reader;
    }

    /**
     * The next started intent must be an ACTION_VIEW for exactly this URL.
     */
    static void assertViews(Activity from, String url) {
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    /**
     * row is a child position among the laid-out rows, and the option is picked from the ayah menu
     * by its label.
     */
    static void tapAyah(AyahListActivity reader, int row, String option) {
        ((RecyclerView) reader.findViewById(R.id.ayah_recycler_view)).getChildAt(row).performClick();
        pick(Start.latestDialog(), option);
    }

    /** The intent inside the chooser the activity last started. */
    static Intent chosen(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Opens the reader's from–to dialog, fills it in and presses OK; returns that dialog. */
    static Dialog shareRange(AyahListActivity reader, String from, String to) {
        // The dialog is returned whether the range is accepted or refused, so callers can compare
        // it with the latest dialog afterwards.
        menu(reader, R.id.action_share_multiple);
        Dialog dialog = Start.latestDialog();
        enter(dialog, from, to);
        return dialog;
    }

    /** Types the query, presses Search and waits for the search to end; returns the result count view. */
    static TextView search(AyahSearchActivity search, String query) {
        ((TextView) search.findViewById(R.id.searchEditText)).setText(query);
        View button = search.findViewById(R.id.searchButton);
        button.performClick();
        // Waits until the search button is enabled again before returning, which is the signal
        // that the search is done.
        Start.waitUntil(button::isEnabled);
        return search.findViewById(R.id.result_count);
    }

    /**
     * Expects the text to be Spanned. Highlighted words come back in the order getSpans returns
     * their BackgroundColorSpan objects, for example [Allah, One].
     */
    static List<String> highlighted(TextView view) {
        Spanned text = (Spanned) view.getText();
        List<String> words = new ArrayList<>();
        for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class))
            words.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        return words;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
