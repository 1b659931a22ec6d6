/*
 * Keeps a SQLite database that starts as a copy of a bundled asset and offers thin query, insert,
 * update and delete wrappers over one open handle. Calls must run in order: createDataBase copies
 * the asset when the file does not open, openDataBase then opens it read-write into myDataBase,
 * and only after that do the wrappers work. close releases that handle and whatever the base class
 * opened. onCreate and onUpgrade do nothing, so the tables come only from the asset.
 */
package com.alvifen.quranemajeedapp.org.qlf.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class CollectionsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Null until openDataBase runs; the wrappers all use it, so calling one earlier throws
     * NullPointerException.
     */
    private SQLiteDatabase myDataBase;
    private final Context myContext;
    private final String DB_PATH;

    private static final String DB_NAME = "collections";
    private static final int DB_VERSION = 1;

    CollectionsDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
        // The databases folder where getReadableDatabase places the file, so checkDataBase and
        // openDataBase find it.
        DB_PATH = myContext.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * getReadableDatabase first has the base class create the databases folder and an empty file
     * at the target path, which copyDataBase then overwrites with the asset; a copy failure is
     * rethrown as an Error.
     */
    void createDataBase() throws IOException {
        boolean databaseExist = checkDataBase();
        if (!databaseExist) {
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException ioe) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * A file counts as present only if it opens read-only; any SQLiteException, a corrupt file
     * included, counts as absent and leads to a fresh copy over it.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkdb = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkdb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException sqle) {
            // SQLiteDatabase doesn't exist
        }
        if (checkdb != null) {
            checkdb.close();
        }
        return checkdb != null;
    }

    /**
     * Copies in 8192-byte chunks until read returns -1 at end of stream; the target path comes
     * from the base class.
     */
    private void copyDataBase() throws IOException {
        InputStream inputStreamFile = myContext.getAssets().open(DB_NAME);

        String outputFile = getDatabaseFilePath();
        OutputStream outputStreamFile = new FileOutputStream(outputFile);

        byte[] buffer = new byte[8192];
        int bytesRead;
        while ((bytesRead = inputStreamFile.read(buffer)) > 0) {
            outputStreamFile.write(buffer, 0, bytesRead);
        }
        outputStreamFile.flush();
        outputStreamFile.close();
        inputStreamFile.close();
    }

    /**
     * Opens a readable database only to learn its path, then closes it so no handle is left open
     * on the file about to be overwritten.
     */
    private String getDatabaseFilePath() {
        SQLiteDatabase db = this.getReadableDatabase();
        String databasePath = db.getPath();
        db.close();
        return databasePath;
    }

    void openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the handle from openDataBase first, then the base class closes any database it opened
     * itself.
     */
    @Override
    public synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // not needed code right now
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // not needed code right now
    }

    Cursor query(String tableName, String whereClause) {
        return myDataBase.query(tableName, null, whereClause, null, null, null, null);
    }

    Cursor query(String tableName, String whereClause, String orderBy) {
        return myDataBase.query(tableName, null, whereClause, null, null, null, orderBy);
    }

    Cursor query(String tableName, String whereClause, String[] whereArgs, String orderBy) {
        return myDataBase.query(tableName, null, whereClause, whereArgs, null, null, orderBy);
    }

    Cursor rawQuery(String query) {
        return myDataBase.rawQuery(query, null);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return myDataBase.update(table, values, whereClause, whereArgs);
    }

    public long insert(String tableName, ContentValues values) {
        return myDataBase.insert(tableName, null, values);
    }

    public long delete(String tableName, String whereClause, String[] whereArgs) {
        return myDataBase.delete(tableName, whereClause, whereArgs);
    }
}
