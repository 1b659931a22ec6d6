/*
 * Drives the saved-item features through real activities under Robolectric. Each test starts from
 * Start.main() and reaches other screens by clicking rows, tiles, menu items and dialog choices,
 * following the activity each click starts. It checks both what the lists show and what ends up
 * stored: the "properties" shared preferences, CollectionService and NotesTextService. Some setup
 * goes straight through the services to keep the tests short. The backup tests tie the document
 * Uri to a file or a pipe through the shadow ContentResolver and answer the system picker
 * themselves. The private helpers at the end do the repeated navigation, lookups and formatting.
 */
package com.alvifen.quranemajeedapp.org.qlf;

import static com.alvifen.quranemajeedapp.org.qlf.Start.enter;
import static com.alvifen.quranemajeedapp.org.qlf.Start.laidOut;
import static com.alvifen.quranemajeedapp.org.qlf.Start.menu;
import static com.alvifen.quranemajeedapp.org.qlf.Start.pick;
import static com.alvifen.quranemajeedapp.org.qlf.Start.press;
import static com.alvifen.quranemajeedapp.org.qlf.Start.row;
import static com.alvifen.quranemajeedapp.org.qlf.Start.selectTab;
import static com.alvifen.quranemajeedapp.org.qlf.Start.text;
import static com.alvifen.quranemajeedapp.org.qlf.Start.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.activities.collections.CollectionsItemViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.collections.CollectionsViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.ParahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.SurahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.notes.NoteHeadingsViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.notes.NotesActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.notes.NotesViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahBookmarksActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.CollectionService;
import com.alvifen.quranemajeedapp.org.qlf.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.qlf.models.Note;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahBookmarkUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.CollectionUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class SavedItemsTest {

    /**
     * Surah list row 0 opens surah 1 and row 111 opens surah 112, and reader row 1 is stored as
     * ayah 2, as the preference string below shows.
     */
    @Test
    public void ayahBookmarksAreSavedListedFilteredOpenedAndDeleted() {
        MainActivity main = Start.main();
        ayahOption(openSurah(main, 0), 1, "Save as Bookmark");
        ayahOption(openSurah(main, 111), 1, "Save as Bookmark");
        assertEquals("{1:2}#{112:1}#", pref(main, "bookmarks"));

        // The bookmarks tab lists both entries, with surah 1 first.
        selectTab(main, R.id.navigation_bookmarks);
        RecyclerView list = list(main, R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(text(row(list, 0), R.id.bookmark_name).contains("الفاتحة"));

        ((EditText) main.findViewById(R.id.editTextSearch)).setText("الإخلاص");
        // Typing the surah name into the search box leaves only the surah 112 row.
        assertEquals(1, laidOut(list).getAdapter().getItemCount());
        // The opened reader gets the surah and ayah numbers as String extras, not ints.
        row(list, 0).findViewById(R.id.bookmark_name).performClick();
        AyahListActivity opened = Start.follow(main, AyahListActivity.class);
        assertEquals("112", opened.getIntent().getStringExtra("surahNumber"));
        assertEquals("1", opened.getIntent().getStringExtra("ayahNumber"));

        // Deleting asks for confirmation; only the positive answer removes the entry.
        row(list, 0).findViewById(R.id.delete_bookmark).performClick();
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("{1:2}#", pref(main, "bookmarks"));
        assertEquals(1, list(main, R.id.recycler_view).getAdapter().getItemCount());

        // Tile 0 on this tab deletes every bookmark after confirmation, leaving an empty string in
        // the preference.
        tile(main, 0);
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", pref(main, "bookmarks"));
        assertEquals(0, list(main, R.id.recycler_view).getAdapter().getItemCount());
    }

    /**
     * The data is made through the main screen first, so the standalone screens below must show
     * the same stored lists.
     */
    @Test
    public void bookmarkAndCollectionScreensNothingStartsShowTheSameListsFromAnExplicitIntent() {
        MainActivity main = Start.main();
        ayahOption(openSurah(main, 0), 1, "Save as Bookmark");
        selectTab(main, R.id.navigation_bookmarks);
        String bookmark = text(row(list(main, R.id.recycler_view), 0), R.id.bookmark_name);
        selectTab(main, R.id.navigation_collections);
        tile(main, 0);
        enter(Start.latestDialog(), "Study");

        // The intent carries no extras, so the screen must load everything itself.
        AyahBookmarksActivity bookmarks = Robolectric.buildActivity(AyahBookmarksActivity.class,
                new Intent(main, AyahBookmarksActivity.class)).setup().get();
        RecyclerView list = list(bookmarks, R.id.recycler_view_bookmark);
        assertEquals(bookmark, text(row(list, 0), R.id.bookmark_name));
        row(list, 0).findViewById(R.id.bookmark_name).performClick();
        assertEquals("2", Start.follow(bookmarks, AyahListActivity.class).getIntent().getStringExtra("ayahNumber"));
        // Deleting all from the menu empties the list and shows the info text in its place.
        menu(bookmarks, R.id.action_delete_all);
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list(bookmarks, R.id.recycler_view_bookmark).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.info_text).getVisibility());

        CollectionsViewActivity collections = Robolectric.buildActivity(CollectionsViewActivity.class,
                new Intent(main, CollectionsViewActivity.class)).setup().get();
        // The menu's add item opens the same name dialog as the collections tile.
        menu(collections, R.id.action_add);
        enter(Start.latestDialog(), "Later");
        list = list(collections, R.id.recycler_view_collections);
        assertEquals("Later", text(row(list, 0), R.id.collection_name));
        assertEquals("Study", text(row(list, 1), R.id.collection_name));
        row(list, 1).findViewById(R.id.collection_name).performClick();
        assertEquals("Study", Start.follow(collections, CollectionsItemViewActivity.class).getIntent().getStringExtra("name"));
        // Row 0 is "Later", so "Study" is the collection left.
        row(list, 0).findViewById(R.id.delete_collection).performClick();
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list(collections, R.id.recycler_view_collections).getAdapter().getItemCount());
    }

    @Test
    public void collectionsAreCreatedOpenedFilteredAndDeletedWithTheirItems() {
        MainActivity main = Start.main();
        selectTab(main, R.id.navigation_collections);
        tile(main, 0);
        // A name holding an SQL word adds no row.
        enter(Start.latestDialog(), "drop table");
        assertEquals(0, list(main, R.id.recycler_view).getAdapter().getItemCount());
        tile(main, 0);
        enter(Start.latestDialog(), "Study");
        RecyclerView list = list(main, R.id.recycler_view);
        assertEquals("Study", text(row(list, 0), R.id.collection_name));
        // Items are stored straight through the service while the list is showing, one of each
        // type.
        store(main, "Study", CollectionUtil.CollectionItemType.AYAH, 1, 2);
        store(main, "Study", CollectionUtil.CollectionItemType.PARAH, 30, 80);
        store(main, "Study", CollectionUtil.CollectionItemType.SURAH, 112, 40);

        row(list, 0).findViewById(R.id.collection_name).performClick();
        CollectionsItemViewActivity view = Start.follow(main, CollectionsItemViewActivity.class);
        RecyclerView items = list(view, R.id.recycler_view_collections);
        assertEquals(3, items.getAdapter().getItemCount());
        EditText search = view.findViewById(R.id.editTextSearch);
        // This search term matches only the parah item's label.
        search.setText("پارہ");
        assertEquals(1, laidOut(items).getAdapter().getItemCount());
        // Clearing the search shows all three again, so rows 0 to 2 below are the ayah, parah and
        // surah items.
        search.setText("");

        // Each item type opens its own screen: the ayah item opens the reader at ayah 2, the parah
        // item opens ParahMushafActivity at position 80, the surah item opens AyahMushafActivity
        // at 40.
        row(items, 0).findViewById(R.id.collection_name).performClick();
        assertEquals("2", Start.follow(view, AyahListActivity.class).getIntent().getStringExtra("ayahNumber"));
        row(items, 1).findViewById(R.id.collection_name).performClick();
        assertEquals("80", Start.follow(view, ParahMushafActivity.class).getIntent().getStringExtra("scrollPosition"));
        row(items, 2).findViewById(R.id.collection_name).performClick();
        assertEquals("40", Start.follow(view, AyahMushafActivity.class).getIntent().getStringExtra("scrollPosition"));

        // Removing one item leaves the other two in the collection.
        row(items, 0).findViewById(R.id.delete_collection).performClick();
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, list(view, R.id.recycler_view_collections).getAdapter().getItemCount());

        // Deleting the collection also removes its items; a null name asks for items across all
        // collections, and none are left.
        row(list(main, R.id.recycler_view), 0).findViewById(R.id.delete_collection).performClick();
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list(main, R.id.recycler_view).getAdapter().getItemCount());
        assertEquals(0, new CollectionService().getCollectionItems(main, null).size());
    }

    @Test
    public void ayahAndMushafPositionsAreAddedToNewAndExistingCollections() {
        MainActivity main = Start.main();
        // With no collection yet, the first dialog asks for a new name and the next asks for a
        // comment, which ends up as "remember".
        ayahOption(openSurah(main, 0), 1, "Add to Collection");
        enter(Start.latestDialog(), "Study");
        enter(Start.latestDialog(), "remember");

        // Mushaf tab row 111 opens surah 112; the item joins "Study", and the negative answer to
        // the next dialog still keeps it.
        addPosition(main, R.id.navigation_mushaf, 111, AyahMushafActivity.class);
        pick(Start.latestDialog(), "Add to existing collection");
        pick(Start.latestDialog(), "Study");
        press(Start.latestDialog(), DialogInterface.BUTTON_NEGATIVE);

        // Parah tab row 29 opens parah 30, stored in a newly named collection.
        addPosition(main, R.id.navigation_parah, 29, ParahMushafActivity.class);
        pick(Start.latestDialog(), "Create new collection");
        enter(Start.latestDialog(), "Juz Amma");
        press(Start.latestDialog(), DialogInterface.BUTTON_NEGATIVE);

        // Items come back in the order they were added, not grouped by collection, so "Study"
        // appears at 0 and 2.
        List<CollectionItem> items = new CollectionService().getCollectionItems(main, null);
        assertEquals(3, items.size());
        assertEquals("Study 1:2 الفاتحة remember", items.get(0).getCollectionName() + " " + items.get(0).getSurahNumber()
                + ":" + items.get(0).getAyahNumber() + " " + items.get(0).getLabel() + " " + items.get(0).getComments());
        assertEquals("Juz Amma 30", items.get(1).getCollectionName() + " " + items.get(1).getParahNumber());
        assertEquals("Study 112", items.get(2).getCollectionName() + " " + items.get(2).getSurahNumber());
    }

    @Test
    public void noteIsWrittenEditedAndDeletedWithItsCategoryFromTheAyahMenu() {
        MainActivity main = Start.main();
        AyahListActivity reader = openSurah(main, 0);
        // "New" makes a category through a name dialog; saving stores the note and closes the
        // screen.
        ayahOption(reader, 1, "Create Note");
        NotesActivity notes = Start.follow(reader, NotesActivity.class);
        click(notes, "New");
        enter(Start.latestDialog(), "Tafseer");
        ((EditText) notes.findViewById(R.id.note_heading)).setText("Praise");
        ((EditText) notes.findViewById(R.id.notes)).setText("All praise");
        notes.findViewById(R.id.create_update_button).performClick();
        assertTrue(notes.isFinishing());
        assertEquals("Tafseer|Praise|الفاتحة|All praise", stored(main, 1, 2));

        // Reopening loads the stored heading and selects the stored category in the spinner.
        ayahOption(reader, 1, "Edit Note");
        notes = Start.follow(reader, NotesActivity.class);
        assertEquals("Praise", ((EditText) notes.findViewById(R.id.note_heading)).getText().toString());
        assertEquals("Tafseer", ((Spinner) notes.findViewById(R.id.category_spinner)).getSelectedItem());
        // Removing a category moves its note to the first category and leaves that category as the
        // only one.
        click(notes, "Remove");
        pick(Start.latestDialog(), "Tafseer");
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("قرآن|Praise|الفاتحة|All praise", stored(main, 1, 2));
        assertEquals(List.of("قرآن"), new NotesTextService().getCategoriesList(main));

        // Deleting the note after confirmation closes the screen and removes the stored note.
        notes.findViewById(R.id.delete_note_button).performClick();
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(notes.isFinishing());
        assertNull(new NotesTextService().getCompleteNote(main, 1, 2));
    }

    @Test
    public void notesAreBrowsedByCategoryFromTheNotesTileAndBySurahFromTheReader() {
        MainActivity main = Start.main();
        NotesTextService service = new NotesTextService();
        // The notes are made through the service; the second one is in the first category and in a
        // different surah.
        service.createCategory(main, "Tafseer");
        service.createNote(main, new Note(1, 2, "All praise", "Tafseer", "Praise", "الفاتحة"));
        service.createNote(main, new Note(112, 1, "One", "قرآن", "Oneness", "الإخلاص"));

        // Tile 2 opens the category list, with the first category at row 0.
        tile(main, 2);
        NotesViewActivity categories = Start.follow(main, NotesViewActivity.class);
        RecyclerView list = list(categories, R.id.recycler_view_notes);
        assertEquals("قرآن", text(row(list, 0), R.id.category_name));
        assertEquals("Tafseer", text(row(list, 1), R.id.category_name));
        row(list, 1).findViewById(R.id.category_name).performClick();
        NoteHeadingsViewActivity headings = Start.follow(categories, NoteHeadingsViewActivity.class);
        RecyclerView notes = list(headings, R.id.recycler_view_notes);
        assertEquals(1, notes.getAdapter().getItemCount());
        // The row shows the surah name, a newline and the heading; "(?s)" lets ".*" cross the
        // newline.
        assertTrue(text(row(notes, 0), R.id.name).matches("(?s).*الفاتحة.*\\nPraise"));
        row(notes, 0).findViewById(R.id.name).performClick();
        AyahListActivity reader = Start.follow(headings, AyahListActivity.class);
        assertEquals("2", reader.getIntent().getStringExtra("ayahNumber"));

        // Deleting a category from the list keeps its note and moves it into the first category.
        row(list, 1).findViewById(R.id.delete_category).performClick();
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list(categories, R.id.recycler_view_notes).getAdapter().getItemCount());
        assertEquals("قرآن|Praise|الفاتحة|All praise", stored(main, 1, 2));

        // The reader opened earlier shows surah 1, so its notes menu lists only that surah's
        // single note.
        menu(reader, R.id.notes_manager);
        headings = Start.follow(reader, NoteHeadingsViewActivity.class);
        notes = list(headings, R.id.recycler_view_notes);
        assertEquals(1, notes.getAdapter().getItemCount());
        // With the last note gone, the "no notes" view becomes visible.
        row(notes, 0).findViewById(R.id.delete_note).performClick();
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, headings.findViewById(R.id.no_notes).getVisibility());
        assertNull(service.getCompleteNote(main, 1, 2));
    }

    @Test
    public void markedWordsShowInPlaceOfTheWordByWordLineUntilCleared() {
        MainActivity main = Start.main();
        // The chosen word-by-word set supplies the meanings that appear in the dialog and in the
        // checks below.
        PreferenceUtil.setSelectedWords(main, Settings.Words.NAZAR.toString());
        ayahOption(openSurah(main, 0), 1, "Mark Difficult Words");
        android.app.AlertDialog words = (android.app.AlertDialog) Start.latestDialog();
        // Items 1 and 3 are checked; they are stored in that order as "word: meaning" pairs joined
        // by "|".
        pick(words, 1);
        pick(words, 3);
        press(words, DialogInterface.BUTTON_POSITIVE);
        String marked = new NotesTextService().getCompleteNote(main, 1, 2).getMarkedWords();
        // "[^|]+" accepts any word text before each meaning, so only the meanings and the
        // separator are fixed.
        assertTrue(marked, marked.matches("[^|]+: اللہ کے لیے\\|[^|]+: تمام جہانوں کا"));

        // A fresh reader rebuilds its rows from storage, so the marked meanings appear in place of
        // the usual line for that ayah.
        String shown = text(row(list(openSurah(main, 0), R.id.ayah_recycler_view), 1), R.id.ayah_words);
        assertTrue(shown.contains("اللہ کے لیے") && !shown.contains("سب تعریف"));

        // The neutral button clears the marks to an empty string, and a fresh reader shows the
        // usual line again.
        ayahOption(openSurah(main, 0), 1, "Mark Difficult Words");
        press(Start.latestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("", new NotesTextService().getCompleteNote(main, 1, 2).getMarkedWords());
        shown = text(row(list(openSurah(main, 0), R.id.ayah_recycler_view), 1), R.id.ayah_words);
        assertTrue(shown.contains("سب تعریف"));
    }

    @Test
    public void backupTextHoldsEverySavedItemAndRestoresThemIntoAFreshInstall() throws Exception {
        MainActivity main = Start.main();
        // One item of each saved kind is made, and the note text contains a newline to test how it
        // is encoded.
        AyahBookmarkUtil.createBookmark(main, 1, 2);
        SurahMushafBookmarksActivity.createBookmark(main, 112, 40);
        ParahMushafBookmarksActivity.createBookmark(main, 30, 80);
        new CollectionService().createCollection(main, "Study");
        store(main, "Study", CollectionUtil.CollectionItemType.AYAH, 1, 2);
        new NotesTextService().createCategory(main, "Tafseer");
        new NotesTextService().createNote(main, new Note(1, 2, "All\npraise", "Tafseer", "Praise", "الفاتحة"));
        File file = File.createTempFile("backup", ".txt");
        file.deleteOnExit();
        Uri document = Uri.parse("content://documents/backup.txt");
        // Whatever is written to the document Uri lands in the temp file, so the test can read the
        // backup text.
        shadowOf(main.getContentResolver()).registerOutputStream(document, new FileOutputStream(file));

        // Tile 3 opens the backup choices; creating asks for a document with a fixed file name.
        tile(main, 3);
        pick(Start.latestDialog(), "Create (Bookmarks, Collections, Notes)");
        Intent create = answer(main, document);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("quranone_backup.txt", create.getStringExtra(Intent.EXTRA_TITLE));
        // The newline in the note is written as "##", and sections come in the order bookmarks,
        // surah mushaf, parah mushaf, collections, notes.
        assertEquals("Ayah~1~2\nSurahMushaf~112~40\nParahMushaf~30~80\nCollection~Study~1~~~1~2\n"
                + "AyahNotes~1~2~الفاتحة~Praise~Tafseer~All##praise\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        // The three bookmark keys and both databases are cleared so the restore has to rebuild
        // everything.
        main.getSharedPreferences("properties", 0).edit().remove("bookmarks").remove("surahMushafBookmarks")
                .remove("parahMushafBookmarks").commit();
        main.deleteDatabase("notes");
        main.deleteDatabase("collections");
        tile(main, 3);
        pick(Start.latestDialog(), "Restore (Bookmarks, Collections, Notes)");
        // The stream is registered before the picker is answered, so restore reads the file just
        // written.
        shadowOf(main.getContentResolver()).registerInputStream(document, new FileInputStream(file));
        // The restore picker is wrapped in a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, answer(main, document).getAction());
        // The result dialog appears after restore has finished, so the test polls for it.
        Start.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Backup Restored Successfully!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals("{1:2}#", pref(main, "bookmarks"));
        assertEquals("{112:40}#", pref(main, "surahMushafBookmarks"));
        assertEquals("{30:80}#", pref(main, "parahMushafBookmarks"));
        CollectionItem item = new CollectionService().getCollectionItems(main, "Study").get(0);
        assertEquals("1:2", item.getSurahNumber() + ":" + item.getAyahNumber());
        assertEquals("Tafseer|Praise|الفاتحة|All\npraise", stored(main, 1, 2));
    }

    @Test
    public void restoreStillReportsItsResultWhenTheUserHasMovedToAnotherTab() throws Exception {
        MainActivity main = Start.main();
        Uri document = Uri.parse("content://documents/backup.txt");
        // Restore blocks on the pipe until the test writes, so the tab can change while the
        // restore is still running.
        PipedOutputStream backup = new PipedOutputStream();
        shadowOf(main.getContentResolver()).registerInputStream(document, new PipedInputStream(backup));
        tile(main, 3);
        pick(Start.latestDialog(), "Restore (Bookmarks, Collections, Notes)");
        answer(main, document);

        // The data arrives only after the user has left the tab; the result dialog and the stored
        // bookmark must still appear.
        selectTab(main, R.id.navigation_bookmarks);
        backup.write("Ayah~1~2\n".getBytes("UTF-8"));
        backup.close();
        Start.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Backup Restored Successfully!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals("{1:2}#", pref(main, "bookmarks"));
    }

    /**
     * Polls until an activity is started for a result, passing over requests with a negative code,
     * then feeds back RESULT_OK with the document Uri as data. The one-element array lets the
     * lambda hand the request it found back out. It returns the request intent so callers can
     * check its action and extras.
     */
    private static Intent answer(Activity activity, Uri document) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Start.waitUntil(() -> (request[0] = shadow.getNextStartedActivityForResult()) != null && request[0].requestCode >= 0);
        shadow.receiveResult(request[0].intent, Activity.RESULT_OK, new Intent().setData(document));
        Start.idle();
        return request[0].intent;
    }

    /**
     * Same layout as the flattened notes in the storage tests: category|heading|surah name|text.
     */
    private static String stored(Activity activity, int surah, int ayah) {
        Note note = new NotesTextService().getCompleteNote(activity, surah, ayah);
        return note.getCategory() + "|" + note.getHeading() + "|" + note.getSurahName() + "|" + note.getNote();
    }

    /**
     * Searches the whole window for the first TextView, buttons included, whose text equals the
     * label; contentEquals compares the characters whatever CharSequence type holds them.
     */
    private static void click(Activity activity, String label) {
        find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && label.contentEquals(((TextView) v).getText())).performClick();
        Start.idle();
    }

    /**
     * Parah items take a parah number and location; ayah items take a surah and ayah; surah items
     * take a surah and a surah location. For example, PARAH 30, 80 sets parah 30 at location 80.
     */
    private static void store(Activity activity, String collection, CollectionUtil.CollectionItemType type, int number, int second) {
        CollectionItem item = new CollectionItem();
        item.setCollectionName(collection);
        item.setType(type.getTypeNumber());
        if (type == CollectionUtil.CollectionItemType.PARAH) {
            item.setParahNumber(number);
            item.setParahLocation(second);
        } else {
            item.setSurahNumber(number);
            if (type == CollectionUtil.CollectionItemType.AYAH) item.setAyahNumber(second);
            else item.setSurahLocation(second);
        }
        new CollectionService().createCollectionItem(activity, item);
    }

    /**
     * Opens the mushaf at the given list row, then taps its page text to bring up the options
     * dialog.
     */
    private static void addPosition(MainActivity main, int tab, int position, Class<? extends Activity> mushaf) {
        selectTab(main, tab);
        row(list(main, R.id.recycler_view), position).performClick();
        Start.follow(main, mushaf).findViewById(R.id.text).performClick();
        pick(Start.latestDialog(), "Add Current Position to Collection");
    }

    /**
     * Depth-first search that tests a view before its children and returns the first match, or
     * null when none matches.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        return null;
    }

    private static AyahListActivity openSurah(MainActivity main, int position) {
        row(list(main, R.id.recycler_view), position).performClick();
        return Start.follow(main, AyahListActivity.class);
    }

    /**
     * Tapping a reader row opens its options dialog, and the labelled choice is picked from it.
     */
    private static void ayahOption(AyahListActivity reader, int position, String label) {
        row(list(reader, R.id.ayah_recycler_view), position).performClick();
        pick(Start.latestDialog(), label);
    }

    private static String pref(Activity activity, String key) {
        return activity.getSharedPreferences("properties", 0).getString(key, "");
    }

    /**
     * Runs pending work first, so the list reflects the latest change before it is laid out and
     * read.
     */
    private static RecyclerView list(Activity activity, int id) {
        Start.idle();
        return laidOut(activity.findViewById(id));
    }
}
