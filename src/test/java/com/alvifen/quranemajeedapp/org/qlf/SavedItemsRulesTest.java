/*
 * Exercises the saved-item storage layer directly, with no screens: ayah bookmarks kept as one
 * string in the "properties" shared preferences, the collection name checks in CollectionService,
 * every NotesTextService reader of the notes database, and BackupUtil's line-based restore and
 * export. Each test builds its own data from nothing, so its results depend only on the calls
 * inside it. The last two tests compare the count of open SQLite handles before and after a run of
 * calls to show that the notes and quran databases are closed again. Small helpers read the
 * bookmark preference and flatten a Note into one comparable string.
 */
package com.alvifen.quranemajeedapp.org.qlf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alvifen.quranemajeedapp.org.qlf.data.CollectionService;
import com.alvifen.quranemajeedapp.org.qlf.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.TextService;
import com.alvifen.quranemajeedapp.org.qlf.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.qlf.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.qlf.models.Note;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahBookmarkUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.BackupUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedItemsRulesTest {
    /**
     * JUnit builds a new instance for each test, so these fields are created again every time.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotesTextService notes = new NotesTextService();
    private final CollectionService collections = new CollectionService();

    @Test
    public void bookmarksAreStoredAsBracedPairsOnceEachAndDeletedWholeEntryOnly() {
        // Entries are appended in creation order as "{surah:ayah}#", and the repeated 112:1 is
        // refused with a toast, leaving three entries.
        AyahBookmarkUtil.createBookmark(context, 112, 1);
        AyahBookmarkUtil.createBookmark(context, 11, 2);
        AyahBookmarkUtil.createBookmark(context, 1, 2);
        AyahBookmarkUtil.createBookmark(context, 112, 1);
        assertEquals("Bookmark already exist", ShadowToast.getTextOfLatestToast());
        assertEquals("{112:1}#{11:2}#{1:2}#", bookmarks());

        // The list comes back in numeric order 1:2, 11:2, 112:1; plain string order would put
        // "112:1" before "11:2", because ':' sorts after '2'.
        List<AyahBookmark> list = AyahBookmarkUtil.getBookmarkList(context);
        assertEquals("1:2 11:2 112:1", list.get(0).getSurahNumber() + ":" + list.get(0).getAyahNumber() + " "
                + list.get(1).getSurahNumber() + ":" + list.get(1).getAyahNumber() + " "
                + list.get(2).getSurahNumber() + ":" + list.get(2).getAyahNumber());
        // The formatted text carries the surah name, two spaces, then the surah number.
        assertTrue(list.get(2).getFormattedText().contains("الإخلاص  112"));

        // Only the whole "{1:2}" entry goes; "{11:2}", which holds "1:2" as a substring, stays.
        AyahBookmarkUtil.deleteBookmark(context, "1:2");
        assertEquals("{112:1}#{11:2}#", bookmarks());
    }

    @Test
    public void collectionNamesWithSqlWordsBlankOrTakenAreRefused() {
        // Names that hold drop, alter or delete anywhere ("to alter" included), whitespace-only
        // names and null are all refused.
        for (String name : new String[]{"drop table", "to alter", "delete me", "   ", null})
            assertFalse(name, collections.createCollection(context, name));
        assertTrue(collections.createCollection(context, "Study"));
        assertFalse(collections.createCollection(context, "Study"));
        // The refused name was never stored, so deleting it returns false and the count stays at
        // one.
        assertFalse(collections.deleteCollection(context, "delete me"));
        assertEquals(1, collections.getAllCollections(context).size());
    }

    @Test
    public void noteColumnsReadBackIntoTheirOwnFieldsThroughEveryReader() {
        // A fresh notes database already has one category, listed first.
        assertEquals("قرآن", notes.getCategoriesList(context).get(0));
        notes.createCategory(context, "Tafseer");
        notes.createNote(context, new Note(1, 2, "text", "Tafseer", "heading", "الفاتحة"));
        // An empty category reads back as that first category, as the later assertions show.
        notes.createNote(context, new Note(1, 3, "other", "", "second", "الفاتحة"));

        assertEquals("Tafseer|heading|الفاتحة|text", fields(notes.getNote(context, 1, 2)));
        assertEquals("Tafseer|heading|الفاتحة|text", fields(notes.getCompleteNote(context, 1, 2)));
        assertEquals("Tafseer|heading|الفاتحة|text", fields(notes.getNotesByCategoryOrSurahNumber(context, "Tafseer", null).get(0)));
        assertEquals("قرآن|second|الفاتحة|other", fields(notes.getNotesByCategoryOrSurahNumber(context, null, 1).get(1)));
        assertEquals("Tafseer|heading|الفاتحة|text", fields(notes.getAllNotes(context).get(0)));
        // This reader returns more entries than the two notes created; position 3 holds the note
        // for ayah 3.
        assertEquals("قرآن|second|الفاتحة|other", fields(notes.getCompleteNotesBySurah(context, 1).get(3)));

        Note marked = notes.getCompleteNote(context, 1, 2);
        marked.setMarkedWords("a|b");
        notes.updateNote(context, marked);
        // Deleting a category moves its notes into the first category instead of removing them.
        assertTrue(notes.deleteCategory(context, "Tafseer"));
        assertEquals("قرآن|heading|الفاتحة|text a|b", fields(notes.getCompleteNote(context, 1, 2))
                + " " + notes.getCompleteNote(context, 1, 2).getMarkedWords());
        // After deleteNote, getNote returns null while getCompleteNote still returns the marked
        // words.
        assertTrue(notes.deleteNote(context, 1, 2));
        assertNull(notes.getNote(context, 1, 2));
        assertEquals("a|b", notes.getCompleteNote(context, 1, 2).getMarkedWords());
    }

    @Test
    public void backupLinesAreRestoredByNameAndFieldCountAndBadLinesSkipped() {
        Uri uri = Uri.parse("content://documents/restore.txt");
        // Alongside valid lines, the input has a wrong field count, a non-numeric number, a blank
        // line, an unknown type, a lower-case type name, a short ParahMushaf line, collection item
        // type 9, a refused collection name, and a notes line with one field missing.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream((
                "Ayah~2~255\nAyah~1~2~9\nAyah~x~1\n\nUnknown~1~2\nayah~2~255\n"
                        + "SurahMushaf~112~40\nParahMushaf~30~80\nParahMushaf~30\n"
                        + "Collection~Study~1~first##second~الفاتحة~1~2\nCollection~Study~2~~~30~80\n"
                        + "Collection~Study~3~~~112~40\nCollection~Study~9~~~1~1\nCollection~delete me~1~~~1~3\n"
                        + "AyahNotes~1~2~الفاتحة~Praise~Tafseer~one##two\nAyahNotes~1~3~الفاتحة~Bad~Tafseer\n")
                .getBytes(StandardCharsets.UTF_8)));

        // Restore still reports success when bad lines are skipped.
        assertTrue(BackupUtil.restoreBackup(context, uri));
        assertEquals("{2:255}#", bookmarks());
        assertEquals(1, collections.getAllCollections(context).size());
        List<CollectionItem> items = collections.getCollectionItems(context, "Study");
        assertEquals(3, items.size());
        // "##" in a stored field is turned back into a newline.
        assertEquals("first\nsecond", items.get(0).getComments());
        assertEquals("Tafseer|Praise|الفاتحة|one\ntwo", fields(notes.getCompleteNote(context, 1, 2)));
        assertNull(notes.getCompleteNote(context, 1, 3));
        // Export writes bookmarks, surah and parah mushaf positions, collection items, then notes,
        // and turns newlines back into "##".
        assertEquals("Ayah~2~255\nSurahMushaf~112~40\nParahMushaf~30~80\n"
                + "Collection~Study~1~first##second~الفاتحة~1~2\nCollection~Study~2~~~30~80\nCollection~Study~3~~~112~40\n"
                + "AyahNotes~1~2~الفاتحة~Praise~Tafseer~one##two\n", BackupUtil.getBackupContent(context));
    }

    @Test
    public void noteAndCategoryWritesCloseTheNotesDatabase() {
        // The count is taken first, so handles opened elsewhere cancel out and only leaks from
        // these calls show.
        int open = openDatabases("notes");
        notes.createCategory(context, "Tafseer");
        notes.createNote(context, new Note(1, 2, "text", "Tafseer", "heading", "الفاتحة"));
        notes.createNote(context, new Note(1, 3, "other", "Tafseer", "second", "الفاتحة"));
        notes.updateNote(context, notes.getCompleteNote(context, 1, 2));
        assertTrue(notes.deleteNote(context, 1, 3));
        assertTrue(notes.deleteCategory(context, "Tafseer"));
        assertEquals(open, openDatabases("notes"));
    }

    @Test
    public void olderBookmarkCheckClosesTheQuranDatabase() {
        TextService textService = new TextService();
        // Called before the count is taken, so any handle it leaves open is already in the count
        // and only checkBookmarkExist is measured.
        textService.getSurahInfoList(context);
        int open = openDatabases("quran");
        assertFalse(textService.checkBookmarkExist(context, 112, 1));
        assertEquals(open, openDatabases("quran"));
    }

    private static int openDatabases(String name) {
        int count = 0;
        // getActiveDatabases is a hidden static method, so it is reached by reflection; matching
        // "/" + name avoids counting files whose names only end in the same letters.
        for (SQLiteDatabase db : ReflectionHelpers.<List<SQLiteDatabase>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases"))
            if (db.isOpen() && db.getPath().endsWith("/" + name)) count++;
        return count;
    }

    private String bookmarks() {
        // Mode 0 is Context.MODE_PRIVATE; a missing key reads as an empty string.
        return context.getSharedPreferences("properties", 0).getString("bookmarks", "");
    }

    private static String fields(Note note) {
        return note.getCategory() + "|" + note.getHeading() + "|" + note.getSurahName() + "|" + note.getNote();
    }
}
