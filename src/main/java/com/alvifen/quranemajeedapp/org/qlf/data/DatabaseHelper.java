/*
 * Serves one SQLite file named "quran" from the app's databases folder. createDataBase must run
 * first to put that file in place, then openDataBase opens it read-write into myDataBase. The
 * query, insert, delete and rawQuery methods all pass straight through to myDataBase, so calling
 * them before openDataBase throws NullPointerException. onCreate and onUpgrade are empty, so this
 * helper never builds or migrates a schema itself. close releases both the handle opened directly
 * and any handle the base class holds.
 */
package com.alvifen.quranemajeedapp.org.qlf.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves the bundled Quran database, copied from the asset "quran" to the app's databases folder
 * when it cannot be opened there. The older version's bookmarks are written to it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "quran";
    /**
     * The version takes effect only for databases obtained through SQLiteOpenHelper; the handle
     * from openDataBase bypasses it.
     */
    private static final int DB_VERSION = 1;

    private SQLiteDatabase myDataBase;
    private final Context myContext;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
    }

    public void createDataBase() throws IOException {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        if (!checkDataBase(dbFile)) {
            // Creates the databases folder on a fresh install; without it, FileOutputStream can't
            // create the file.
            dbFile.getParentFile().mkdirs();
            try (InputStream input = myContext.getAssets().open(DB_NAME);
                 OutputStream output = new FileOutputStream(dbFile)) {
                // The copy runs in 8 KB chunks, and read returns -1 at the end of the asset, which
                // ends the loop. If the copy throws partway, the streams still close, but a
                // partial file can be left behind.
                byte[] buffer = new byte[8192];
                int length;
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
            }
        }
    }

    /**
     * A file that is missing or can't be opened as a database makes openDatabase throw
     * SQLiteException, which counts as absent and triggers the copy. A successful probe is closed
     * at once.
     */
    private boolean checkDataBase(File dbFile) {
        try {
            SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY).close();
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    public void openDataBase() throws SQLException {
        // Throws if createDataBase has not put a usable file in place first.
        myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // Null when openDataBase was never called, so close is still allowed then.
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String table, String[] columns, String selection, String orderBy) {
        // Selection arguments are passed as null, so any values must already be written into the
        // selection string.
        return myDataBase.query(table, columns, selection, null, null, null, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return myDataBase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return myDataBase.insert(table, nullColumnHack, values);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return myDataBase.delete(table, whereClause, whereArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return myDataBase.rawQuery(sql, selectionArgs);
    }

    public static void deleteDatabase(Context context) {
        // Removes the file, so the next createDataBase finds nothing and copies the asset again.
        context.deleteDatabase(DB_NAME);
    }
}
