/*
 * Reads surah metadata and ayah rows from a bundled SQLite database and keeps a bookmark table in
 * that database. Each public method builds its own DatabaseHelper, runs one query or write, maps
 * cursor columns by position into model objects, and closes the cursor and helper before
 * returning. Surah and ayah reads open through getDatabaseHelper, which calls createDataBase
 * first. Bookmark methods open through openDatabaseHelper, which only opens. Errors while mapping
 * rows are printed, and whatever was built so far is returned.
 */
package com.alvifen.quranemajeedapp.org.qlf.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import androidx.annotation.NonNull;

import com.alvifen.quranemajeedapp.org.qlf.models.Ayah;
import com.alvifen.quranemajeedapp.org.qlf.models.Bookmark;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TextService {

    /**
     * Maps every surahinfo row in cursor order, skipping columns 0 and 3. An empty table yields an
     * empty list, not null. If a column read throws partway, the list holds only the rows read
     * before it.
     */
    public List<SurahInfo> getSurahInfoList(Context context) {
        DatabaseHelper myDbHelper = getDatabaseHelper(context);
        Cursor c = myDbHelper.query("surahinfo", null, null, null, null, null, null);
        List<SurahInfo> surahInfoList = new ArrayList<SurahInfo>();
        try {
            if (c.moveToFirst()) {
                do {
                    SurahInfo surahInfo = new SurahInfo();
                    surahInfo.setSurahNumber(c.getInt(1));
                    surahInfo.setAyahCount(c.getInt(2));
                    surahInfo.setNameArabic(c.getString(4));
                    surahInfo.setNameEnglish(c.getString(5));
                    surahInfo.setNameMeaning(c.getString(6));
                    surahInfo.setType(c.getString(7));
                    surahInfo.setRevelationOrder(c.getInt(8));
                    surahInfoList.add(surahInfo);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            c.close();
            myDbHelper.close();
        }
        return surahInfoList;
    }

    /**
     * The surah number is bound as a query argument. If several rows match, each pass overwrites
     * surahInfo, so the last row wins. The method returns null when nothing matches.
     */
    public SurahInfo getSurahInfoBySurah(Context context, String surahNumber) {
        DatabaseHelper myDbHelper = getDatabaseHelper(context);
        Cursor c = myDbHelper.query("surahinfo", null, "surahnumber = ?", new String[]{String.valueOf(surahNumber)}, null, null, null);
        SurahInfo surahInfo = null;
        try {
            if (c.moveToFirst()) {
                do {
                    surahInfo = new SurahInfo();
                    surahInfo.setSurahNumber(c.getInt(1));
                    surahInfo.setAyahCount(c.getInt(2));
                    surahInfo.setNameArabic(c.getString(4));
                    surahInfo.setNameEnglish(c.getString(5));
                    surahInfo.setNameMeaning(c.getString(6));
                    surahInfo.setType(c.getString(7));
                    surahInfo.setRevelationOrder(c.getInt(8));
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            c.close();
            myDbHelper.close();
        }
        return surahInfo;
    }

    /**
     * The surah number is concatenated into the selection rather than bound. Unlike
     * getSurahInfoList, this returns null, not an empty list, when the surah has no rows, so
     * callers must check for null.
     */
    public List<Ayah> getAyahListBySurah(Context context, Integer surahNumber)  {
        DatabaseHelper myDbHelper = getDatabaseHelper(context);
        Cursor c = myDbHelper.query("quran_word", null, "surahnumber = " + surahNumber, null, null, null, null);
        List<Ayah> ayahList = null;
        try {

            if (c.moveToFirst()) {
                ayahList = new ArrayList<Ayah>();
                do {
                    Ayah ayah = new Ayah();
                    ayah.setSurahNumber(c.getInt(1));
                    ayah.setAyahNumber(c.getInt(2));
                    ayah.setAyahText(c.getString(3));
                    // Column 3 fills both the display text and the share text, so the two start
                    // out identical.
                    ayah.setAyahTextForShare(c.getString(3));
                    ayah.setWordHashmi(c.getString(4));
                    ayah.setWordNazar(c.getString(5));
                    ayah.setTranslationMaududi(c.getString(6));
                    ayah.setTranslationJalandhary(c.getString(7));
                    ayah.setTranslationJunagarhi(c.getString(8));
                    ayah.setAyahTextQalam(c.getString(9));
                    ayahList.add(ayah);
                } while (c.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            c.close();
            myDbHelper.close();
        }
        return ayahList;
    }

    /**
     * TabsPagerAdapter.getItem calls this once per page. If no row matches, for example ayahNumber
     * 0 or a number above the surah's count, the result is null. Duplicate matches leave the last
     * row.
     */
    public Ayah getAyahBySurah(Context context, Integer surahNumber, Integer ayahNumber) {
        DatabaseHelper myDbHelper = getDatabaseHelper(context);
        Cursor c = myDbHelper.query("quran_word", null,
                "surahnumber = " + surahNumber + " AND " + "ayahnumber = " + ayahNumber,
                null, null, null, null);
        Ayah ayah = null;
        try {
            if (c.moveToFirst()) {
                do {
                    ayah = new Ayah();
                    ayah.setSurahNumber(c.getInt(1));
                    ayah.setAyahNumber(c.getInt(2));
                    ayah.setAyahText(c.getString(3));
                    ayah.setAyahTextForShare(c.getString(3));
                    ayah.setWordHashmi(c.getString(4));
                    ayah.setWordNazar(c.getString(5));
                    ayah.setTranslationMaududi(c.getString(6));
                    ayah.setTranslationJalandhary(c.getString(7));
                    ayah.setTranslationJunagarhi(c.getString(8));
                    ayah.setAyahTextQalam(c.getString(9));
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            c.close();
            myDbHelper.close();
        }
        return ayah;
    }

    //***************************Start: Bookmark Database related function********************


    public void saveBookmark(Context context, Integer surahNumber, Integer ayahNumber) {
        // Inserts with no duplicate check, so saving the same surah and ayah twice stores two
        // rows. checkBookmarkExist can be called first to avoid that. Unlike the read methods,
        // bookmark methods skip createDataBase.
        DatabaseHelper myDbHelper = openDatabaseHelper(context);
        ContentValues values = new ContentValues();
        values.put("surahnumber", surahNumber);
        values.put("ayahnumber", ayahNumber);
        myDbHelper.insert("bookmark", null, values);
        myDbHelper.close();

    }

    public void deleteBookmark(Context context, String id) {
        DatabaseHelper myDbHelper = openDatabaseHelper(context);
        // The id is bound as an argument. An unknown id deletes nothing and raises no error.
        myDbHelper.delete("bookmark", "id = ?", new String[]{id});
        myDbHelper.close();
    }

    public Boolean checkBookmarkExist(Context context, Integer surahNumber, Integer ayahNumber) {
        DatabaseHelper myDbHelper = openDatabaseHelper(context);
        // Surah and ayah numbers are concatenated into the selection, matching getAyahBySurah.
        Cursor c = myDbHelper.query("bookmark", null, "surahnumber = " + surahNumber + " AND " + "ayahnumber = " + ayahNumber, null, null, null, null);
        try {
            // The count comparison is evaluated before the finally block closes the cursor and
            // helper, so the returned value is computed while the cursor is still open.
            return c.getCount() > 0;
        } finally {
            c.close();
            myDbHelper.close();
        }
    }

    @NonNull
    private DatabaseHelper openDatabaseHelper(Context context) {
        // Built on the application context, so the helper does not hold the caller's activity.
        DatabaseHelper myDbHelper = new DatabaseHelper(context.getApplicationContext());
        try {
            // Only opens the database file and never calls createDataBase. An SQLException is
            // rethrown unchanged to the caller.
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        return myDbHelper;
    }

    // Copies the bundled database if needed, then opens it
    @NonNull
    private DatabaseHelper getDatabaseHelper(Context context) {
        // Used by every surah and ayah read, so the first such read runs createDataBase before the
        // open.
        DatabaseHelper myDbHelper = new DatabaseHelper(context.getApplicationContext());

        try {
            myDbHelper.createDataBase();
        } catch (IOException e) {

            // The IOException is turned into an unchecked Error, so callers declare nothing, but a
            // failure to create the database stops the calling thread unless something catches
            // Error.
            throw new Error("Unable to create database");
        }
        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {

            throw sqle;
        }
        return myDbHelper;
    }

    /**
     * Column 0 holds the bookmark id and columns 1 and 2 hold surah and ayah numbers. Rows come in
     * cursor order with no sorting. An empty table gives an empty list.
     */
    public List<Bookmark> getBookmarks(Context context) {
        DatabaseHelper myDbHelper = openDatabaseHelper(context);
        Cursor c = myDbHelper.query("bookmark", null, null, null, null, null, null);
        List<Bookmark> bookmarks = new ArrayList<>();
        try {
            if (c.moveToFirst()) {
                do {
                    Bookmark bookmark = new Bookmark();
                    bookmark.setId(c.getInt(0));
                    bookmark.setSurahNumber(c.getInt(1));
                    bookmark.setAyahNumber(c.getInt(2));
                    bookmarks.add(bookmark);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            c.close();
            myDbHelper.close();
        }
        return bookmarks;
    }

    public Bookmark getBookmarkById(Context context, String id) {
        DatabaseHelper myDbHelper = openDatabaseHelper(context);
        // The id string is bound as an argument. If several rows matched, the last one read would
        // be returned, and the method returns null when none matches.
        Cursor c = myDbHelper.query("bookmark", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        Bookmark bookmark = null;
        try {
            if (c.moveToFirst()) {
                do {
                    bookmark = new Bookmark();
                    bookmark.setId(c.getInt(0));
                    bookmark.setSurahNumber(c.getInt(1));
                    bookmark.setAyahNumber(c.getInt(2));
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            c.close();
            myDbHelper.close();
        }
        return bookmark;
    }

    //***************************End: Bookmark Database related function********************

}
