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

class NotesDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "notes";
	
	private static final int DB_VERSION = 1;
	
	private final String DB_PATH;
	 
    private SQLiteDatabase myDataBase; 
 
    private final Context myContext;
 
    NotesDatabaseHelper(final Context context) {
    	super(context, DB_NAME, null, DB_VERSION);
    	this.myContext = context;
    	//The Android's default system path of your application database.
    	DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }	
 
  /**
   * Creates a empty database on the system and rewrites it with your own database.
   * */
	void createDataBase() throws IOException{
 
		// Only copies when the file can't be opened read-only, so an existing notes file,
		// including one with user edits, is never overwritten by the asset.
		if(!checkDataBase()){
 
			//By calling this method and empty database will be created into the default system path
			//of your application so we are going to be able to overwrite that database with our database.
			this.getReadableDatabase();
 
			try {
 
    			copyDataBase();
    
    		} catch (IOException e) {
        		// Turns the checked IOException into an Error, so callers that catch Exception
        		// will not catch a failed copy.
        		throw new Error("Error copying database");
        	}
		}
	}
 
	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase(){
 
		SQLiteDatabase checkDB = null;
		
		try{
			String myPath = DB_PATH + DB_NAME;
			// Opening read-only is the existence test: any SQLiteException, missing file or not,
			// counts as "no database" and triggers a copy.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		}catch(SQLiteException e){
			//database does't exist yet.
		}
 
		if(checkDB != null){
			checkDB.close();
		}
		
		return checkDB == null ? false : true;
	}
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     * */
    private void copyDataBase() throws IOException{
 
    	//Open your local db as the input stream
    	InputStream myInput = myContext.getAssets().open(DB_NAME);
 
    	// Path to the just created empty db
    	final String outFileName = getDatabaseFilePath();
 
    	//Open the empty db as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);
 
    	//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[8192];
    	int length;
    	// Stops on a read of 0 as well as -1; each chunk is at most 8192 bytes and only the bytes
    	// read are written.
    	while ((length = myInput.read(buffer)) > 0){
    		myOutput.write(buffer, 0, length);
    	}
 
    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
 
    }
 
	/**
	 * Opens and closes a helper-managed connection just to learn the real file path.
	 */
	private String getDatabaseFilePath() {
    	final SQLiteDatabase database = this.getReadableDatabase();
    	final String outFileName = database.getPath();
    	database.close();
		return outFileName;
	}

	void openDataBase() throws SQLException {
		//Open the database
        String myPath = DB_PATH + DB_NAME;
		// Opens a separate read-write handle by DB_PATH + DB_NAME; every query, insert, update
		// and delete below goes through it, so this must run first.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}
 
	@Override
	public synchronized void close() {
 
    	    // Closes the handle from openDataBase, which the superclass does not track, before the
    	    // superclass closes its own.
    	    if(myDataBase != null){
    		    myDataBase.close();
    		}
 
    	    super.close();
	}
	
	/**
	 * Empty because the schema comes from the copied asset file; DB_VERSION stays at 1 and no
	 * upgrade runs.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {}
 
	@Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {}
	
	/**
	 * Selection is raw SQL with no bind arguments; callers must quote or escape any values in it.
	 */
	Cursor query(final String table, final String selection) {
		return myDataBase.query(table, null, selection, null, null, null, null);
	}
	
	Cursor query(final String table, final String selection, final String orderBy) {
		return myDataBase.query(table, null, selection, null, null, null, orderBy);
	}
	
	Cursor rawQuery(final String rawquery) {
		return myDataBase.rawQuery(rawquery, null);
	}
	
	public int update(final String table, final ContentValues contentValues, final String whereClause, final String[] whereArgs) {
		return myDataBase.update(table, contentValues, whereClause, whereArgs);
	}
	
	public long insert(final String table, final ContentValues contentValues) {
		return myDataBase.insert(table, null, contentValues);
	}
	
	public long delete(final String table, final String whereClause, final String[] whereArgs) {
		return myDataBase.delete(table, whereClause, whereArgs);
	}
}
