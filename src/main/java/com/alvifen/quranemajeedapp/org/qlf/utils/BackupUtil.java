/*
 * Exports and imports the app's user data as a plain-text backup, one record per line with fields
 * joined by '~'. getBackupContent concatenates ayah bookmarks, surah and parah mushaf bookmarks,
 * collection items and ayah notes, and each line begins with a BackupName tag. restoreBackup reads
 * a file line by line and chooses a handler by that tag. Where a field count is set, it checks the
 * count before passing the parsed values to AyahBookmarkUtil, the mushaf bookmark activities,
 * CollectionService or NotesTextService. Free text has its newlines swapped for "##" on export and
 * back on import, so each record stays on one line.
 */
package com.alvifen.quranemajeedapp.org.qlf.utils;

import android.content.Context;
import android.net.Uri;

import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.ParahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.SurahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.CollectionService;
import com.alvifen.quranemajeedapp.org.qlf.data.MushafBookmark;
import com.alvifen.quranemajeedapp.org.qlf.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.qlf.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.qlf.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.qlf.models.Note;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class BackupUtil {
    /**
     * Joins the fields of one record on export; restoreBackup splits each line on the same
     * character.
     */
    private static final String SEPARATOR = "~";
    private static final String NEWLINE = "\n";
    /**
     * Record tags are written as the first field of each line. validLength is the exact field
     * count a line must have, tag included; for example "Ayah~2~255" has 3 fields. The value -1
     * for Collection is never compared, because collection lines are not length-checked.
     */
    private enum BackupName {
        Ayah(3), SurahMushaf(3), ParahMushaf(3), AyahNotes(7),
        Collection(-1);

        private final int validLength;

        BackupName(int validLength) {
            this.validLength = validLength;
        }

        public int getValidLength() {
            return validLength;
        }
    }

    /**
     * Shared by the restore handlers. The export helpers getCollectionItems and getAyahNotes
     * create their own local instances instead.
     */
    private static final NotesTextService notesTextService = new NotesTextService();
    private static final CollectionService collectionService = new CollectionService();

    /**
     * Returns true once the stream has been read to the end, even if every line was skipped.
     * Errors on a single line are swallowed by the inner catch and never reach the result.
     */
    public static boolean restoreBackup(Context context, Uri uri) {
        // An IOException from opening or reading the stream aborts the whole restore and returns
        // false, with the reader closed; lines handled before the failure stay restored.
        try (BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(context.getContentResolver().openInputStream(uri)))) {
            String lineString;

            while ((lineString = bufferedReader.readLine()) != null) {
                try {
                    // Limit -1 keeps trailing empty values in the array
                    String[] params = lineString.split(SEPARATOR, -1);

                    String backupName = params[0];
                    // A blank line splits to a single empty field and is skipped here.
                    if (TextUtil.isEmpty(backupName)) {
                        continue;
                    }

                    // Restore ayah bookmarks
                    if (BackupName.Ayah.name().equalsIgnoreCase(backupName)) {
                        // A line with an extra field, such as "Ayah~2~255~x" with 4 fields, is
                        // skipped rather than partly restored.
                        if (BackupName.Ayah.getValidLength() != params.length) {
                            continue;
                        }
                        restoreAyahBookmarks(context, params);
                    }
                    // Restore parah mushaf bookmarks
                    else if (BackupName.ParahMushaf.name().equalsIgnoreCase(backupName)) {
                        if (BackupName.ParahMushaf.getValidLength() != params.length) {
                            continue;
                        }
                        restoreParahMushafBookmarks(context, params);
                    }
                    // Restore surah mushaf bookmarks
                    else if (BackupName.SurahMushaf.name().equalsIgnoreCase(backupName)) {
                        if (BackupName.SurahMushaf.getValidLength() != params.length) {
                            continue;
                        }
                        restoreSurahMushafBookmarks(context, params);
                    }
                    // Restore collection
                    else if (BackupName.Collection.name().equalsIgnoreCase(backupName)) {
                        // Collection lines get no field-count check. A line with only the tag
                        // throws here, and the inner catch skips it. The named collection is
                        // created if it is missing, and a line whose collection cannot be created
                        // is skipped.
                        String collectionName = getTextFromBackup(params[1]);
                        if(collectionService.getCollectionByName(context, collectionName) == null) {
                            if(!collectionService.createCollection(context, collectionName)) {
                                continue;
                            }
                        }
                        restoreCollectionItem(context, params, collectionName);
                    }
                    // Restore notes
                    else if (BackupName.AyahNotes.name().equalsIgnoreCase(backupName)) {
                        // Notes must have exactly 7 fields: the tag plus the six values written by
                        // getAyahNotes.
                        if (BackupName.AyahNotes.getValidLength() != params.length) {
                            continue;
                        }
                        restoreAyahNotes(context, params);
                    }
                } catch (Exception ex) {
                    // Do nothing. Continue to restore next item;
                }
            }

            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * A collection line holds the tag, collection name, type, comments and label, then two
     * position fields whose meaning depends on the type. An unknown type restores no item,
     * although the caller has already created the collection.
     */
    private static void restoreCollectionItem(Context context, String[] params, String collectionName) {
        int type = Integer.parseInt(params[2]);
        String comments = getTextFromBackup(params[3]);
        String label = getTextFromBackup(params[4]);

        if(CollectionUtil.CollectionItemType.AYAH.getTypeNumber() == type){
            restoreAyahCollectionItem(context, params, collectionName, comments,label);
        } else if (CollectionUtil.CollectionItemType.PARAH.getTypeNumber() == type) {
            restoreParahCollectionItem(context, params, collectionName, comments,label);
        } else if (CollectionUtil.CollectionItemType.SURAH.getTypeNumber() == type) {
            restoreSurahCollectionItem(context, params, collectionName, comments,label);
        }
    }

    /**
     * An existing item is matched by surah and ayah only, not by collection name. On a match it
     * keeps its current collection and gets only the new label and comments.
     */
    private static void restoreAyahCollectionItem(Context context, String[] params, String collectionName, String comments,String label) {
        try {
            int surahNumber = Integer.parseInt(params[5]);
            int ayahNumber = Integer.parseInt(params[6]);

            CollectionItem collectionItem  = collectionService.getCollectionItemByAyah(context,surahNumber,ayahNumber);
            if(collectionItem == null){
                collectionItem = new CollectionItem();
                collectionItem.setSurahNumber(surahNumber);
                collectionItem.setAyahNumber(ayahNumber);
                collectionItem.setLabel(label);
                collectionItem.setComments(comments);
                collectionItem.setCollectionName(collectionName);
                collectionItem.setType(CollectionUtil.CollectionItemType.AYAH.getTypeNumber());
                collectionService.createCollectionItem(context,collectionItem);
            }else{
                updateCollectionItem(context, comments, label, collectionItem);
            }
        } catch (Exception ex) {
            //Do nothing
        }
    }

    /**
     * Parah items are identified by parah number and location. The same create-or-update rule
     * applies as for ayah items.
     */
    private static void restoreParahCollectionItem(Context context, String[] params, String collectionName, String comments,String label) {
        try {
            int parahNumber = Integer.parseInt(params[5]);
            int parahLocation = Integer.parseInt(params[6]);

            CollectionItem collectionItem = collectionService.getCollectionItemByParah(context,parahNumber,parahLocation);
            if(collectionItem == null){
                collectionItem = new CollectionItem();
                collectionItem.setParahNumber(parahNumber);
                collectionItem.setParahLocation(parahLocation);
                collectionItem.setLabel(label);
                collectionItem.setComments(comments);
                collectionItem.setCollectionName(collectionName);
                collectionItem.setType(CollectionUtil.CollectionItemType.PARAH.getTypeNumber());
                collectionService.createCollectionItem(context,collectionItem);
            }else{
                updateCollectionItem(context, comments, label, collectionItem);
            }
        } catch (Exception ex) {
            //Do nothing
        }
    }

    /**
     * The number goes into the same surah-number field that ayah items use, paired with a surah
     * location instead of an ayah. Lookup goes through getCollectionItemBySurah.
     */
    private static void restoreSurahCollectionItem(Context context, String[] params, String collectionName, String comments,String label) {
        try {
            int surahMushafNumber = Integer.parseInt(params[5]);
            int surahLocation = Integer.parseInt(params[6]);

            CollectionItem collectionItem = collectionService.getCollectionItemBySurah(context,surahMushafNumber,surahLocation);
            if(collectionItem == null){
                collectionItem = new CollectionItem();
                collectionItem.setSurahNumber(surahMushafNumber);
                collectionItem.setSurahLocation(surahLocation);
                collectionItem.setLabel(label);
                collectionItem.setComments(comments);
                collectionItem.setCollectionName(collectionName);
                collectionItem.setType(CollectionUtil.CollectionItemType.SURAH.getTypeNumber());

                collectionService.createCollectionItem(context,collectionItem);
            }else{
                updateCollectionItem(context, comments, label, collectionItem);

            }
        } catch (Exception ex) {
            //Do nothing
        }
    }

    /**
     * Overwrites only label and comments. Type, position and collection name stay as already
     * stored.
     */
    private static void updateCollectionItem(Context context, String comments, String label, CollectionItem collectionItem) {
        collectionItem.setLabel(label);
        collectionItem.setComments(comments);
        collectionService.updateCollectionItem(context,collectionItem);
    }

    /**
     * Delegates to AyahBookmarkUtil.createBookmark, which skips a bookmark that already exists and
     * shows a toast for every line, whether the bookmark is created or a duplicate.
     */
    private static void restoreAyahBookmarks(Context context, String[] params) {
        try {
            int surahNumber = Integer.parseInt(params[1]);
            int ayahNumber = Integer.parseInt(params[2]);
            AyahBookmarkUtil.createBookmark(context, surahNumber, ayahNumber);
        } catch (Exception ex) {
            // Do nothing
        }
    }

    /**
     * The second field, written on export from getScrollPosition, is passed as the second
     * createBookmark argument.
     */
    private static void restoreParahMushafBookmarks(Context context, String[] params) {
        try {
            int surahNumber = Integer.parseInt(params[1]);
            int rukuNumber = Integer.parseInt(params[2]);
            ParahMushafBookmarksActivity.createBookmark(context, surahNumber, rukuNumber);
        } catch (Exception ex) {
            // Do nothing
        }
    }

    /**
     * The field layout and handling match the parah mushaf handler, but the data goes to the surah
     * mushaf bookmark list.
     */
    private static void restoreSurahMushafBookmarks(Context context, String[] params) {
        try {
            int surahNumber = Integer.parseInt(params[1]);
            int rukuNumber = Integer.parseInt(params[2]);
            SurahMushafBookmarksActivity.createBookmark(context, surahNumber, rukuNumber);
        } catch (Exception ex) {
            //Do nothing
        }
    }

    /**
     * Field order follows getAyahNotes: surah, ayah, surah name, heading, category, note. Only the
     * last three go through newline restoration.
     */
    private static void restoreAyahNotes(Context context, String[] params) {
        try {
            int surahNumber = Integer.parseInt(params[1]);
            int ayahNumber = Integer.parseInt(params[2]);

            String surahName = params[3];
            String heading = getTextFromBackup(params[4]);
            String category = getTextFromBackup(params[5]);
            String noteText = getTextFromBackup(params[6]);

            // If category does not exist then create
            if (!notesTextService.getCategoriesList(context).contains(category)) {
                if (!notesTextService.createCategory(context, category)) {
                    return;
                }
            }

            // A note that already exists for the same surah and ayah is overwritten in all four
            // text fields, so restoring replaces local edits with the backup's values.
            Note note = notesTextService.getCompleteNote(context, surahNumber, ayahNumber);
            if (note == null) {
                note = new Note(surahNumber, ayahNumber, noteText, category, heading, surahName);
                notesTextService.createNote(context, note);
            } else {
                note.setNote(noteText);
                note.setHeading(heading);
                note.setCategory(category);
                note.setSurahName(surahName);
                notesTextService.updateNote(context, note);
            }
        } catch (Exception ex) {
            // Do nothing
        }
    }

    /**
     * Sections are written in this fixed order. Each helper returns "" when it has nothing, so an
     * empty backup is the empty string, and every record ends with a newline.
     */
    public static String getBackupContent(Context context) {
        StringBuilder backup = new StringBuilder("");
        backup.append(getAyahBookmarks(context));
        backup.append(getSurahMushafBookmarks(context));
        backup.append(getParahMushafBookmarks(context));
        backup.append(getCollectionItems(context));
        backup.append(getAyahNotes(context));
        return backup.toString();
    }

    private static String getAyahBookmarks(Context context) {
        // getBookmarkList returns an empty list if any stored entry fails to parse. In that case
        // no ayah bookmarks are exported.
        List<AyahBookmark> bookmarkList = AyahBookmarkUtil.getBookmarkList(context);
        if (bookmarkList.isEmpty()) {
            return "";
        }

        StringBuilder returnString = new StringBuilder("");
        for (AyahBookmark bookmark : bookmarkList) {
            returnString.append(BackupName.Ayah.name());
            returnString.append(SEPARATOR);
            returnString.append(bookmark.getSurahNumber());
            returnString.append(SEPARATOR);
            returnString.append(bookmark.getAyahNumber());
            returnString.append(NEWLINE);
        }
        return returnString.toString();
    }

    private static String getSurahMushafBookmarks(Context context) {
        // The scroll position is written as the second field. The restore side passes it back as
        // the second argument of createBookmark.
        List<MushafBookmark> bookmarkList = SurahMushafBookmarksActivity.getBookmarkList(context);
        if (bookmarkList.isEmpty()) {
            return "";
        }

        StringBuilder returnString = new StringBuilder("");
        for (MushafBookmark bookmark : bookmarkList) {
            returnString.append(BackupName.SurahMushaf.name());
            returnString.append(SEPARATOR);
            returnString.append(bookmark.getSurahNumber());
            returnString.append(SEPARATOR);
            returnString.append(bookmark.getScrollPosition());
            returnString.append(NEWLINE);
        }
        return returnString.toString();
    }

    private static String getParahMushafBookmarks(Context context) {
        List<MushafBookmark> bookmarkList = ParahMushafBookmarksActivity.getBookmarkList(context);
        if (bookmarkList.isEmpty()) {
            return "";
        }

        StringBuilder returnString = new StringBuilder("");
        for (MushafBookmark bookmark : bookmarkList) {
            returnString.append(BackupName.ParahMushaf.name());
            returnString.append(SEPARATOR);
            returnString.append(bookmark.getSurahNumber());
            returnString.append(SEPARATOR);
            returnString.append(bookmark.getScrollPosition());
            returnString.append(NEWLINE);
        }
        return returnString.toString();
    }

    private static String getCollectionItems(Context context) {
        CollectionService collectionService = new CollectionService();
        // Asks the service for items with a null argument. A null or empty result is treated as no
        // collection items.
        List<CollectionItem> collectionItems = collectionService.getCollectionItems(context,null);
        if(collectionItems == null || collectionItems.isEmpty()){
            return "";
        }

        StringBuilder returnString = new StringBuilder("");
        for (CollectionItem collectionItem : collectionItems) {
            returnString.append(BackupName.Collection.name());
            returnString.append(SEPARATOR);
            returnString.append(formatTextForBackup(collectionItem.getCollectionName()));
            returnString.append(SEPARATOR);
            int type = collectionItem.getType();
            returnString.append(type);
            returnString.append(SEPARATOR);
            returnString.append(formatTextForBackup(collectionItem.getComments()));
            returnString.append(SEPARATOR);
            returnString.append(formatTextForBackup(collectionItem.getLabel()));
            returnString.append(SEPARATOR);
            // For a type not matched below, nothing follows the separator after the label. The
            // line then has 6 fields with an empty last one, and restoreCollectionItem does not
            // match its type.
            if(CollectionUtil.CollectionItemType.AYAH.getTypeNumber() == type) {
                returnString.append(collectionItem.getSurahNumber());
                returnString.append(SEPARATOR);
                returnString.append(collectionItem.getAyahNumber());
            }else if(CollectionUtil.CollectionItemType.PARAH.getTypeNumber() == type){
                returnString.append(collectionItem.getParahNumber());
                returnString.append(SEPARATOR);
                returnString.append(collectionItem.getParahLocation());
            }else if(CollectionUtil.CollectionItemType.SURAH.getTypeNumber() == type){
                returnString.append(collectionItem.getSurahNumber());
                returnString.append(SEPARATOR);
                returnString.append(collectionItem.getSurahLocation());
            }
            returnString.append(NEWLINE);
        }
        return returnString.toString();
    }

    private static String getAyahNotes(Context context) {
        NotesTextService notesTextService = new NotesTextService();

        List<Note> noteList = notesTextService.getAllNotes(context);
        if (noteList == null || noteList.isEmpty()) {
            return "";
        }

        StringBuilder returnString = new StringBuilder("");

        for (Note note : noteList) {
            returnString.append(BackupName.AyahNotes.name());
            returnString.append(SEPARATOR);
            returnString.append(note.getSurahNumber());
            returnString.append(SEPARATOR);
            returnString.append(note.getAyahNumber());
            returnString.append(SEPARATOR);
            // The surah name is written as is, without the newline conversion applied to the three
            // text fields after it.
            returnString.append(note.getSurahName());
            returnString.append(SEPARATOR);
            returnString.append(formatTextForBackup(note.getHeading()));
            returnString.append(SEPARATOR);
            returnString.append(formatTextForBackup(note.getCategory()));
            returnString.append(SEPARATOR);
            returnString.append(formatTextForBackup(note.getNote()));
            returnString.append(NEWLINE);
        }
        return returnString.toString();
    }

    /**
     * Null becomes "" so the text "null" is never written. Newlines become "##", for example
     * "line1\nline2" becomes "line1##line2", which keeps the record on one line.
     */
    private static String formatTextForBackup(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\n", "##");
    }

    /**
     * Reverses formatTextForBackup on restore, turning "line1##line2" back into "line1\nline2". A
     * null input returns "".
     */
    private static String getTextFromBackup(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("##", "\n");
    }
}
