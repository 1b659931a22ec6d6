/*
 * Stores per-ayah notes and note categories in a SQLite database that ships as an app asset. Each
 * operation builds its own helper through getNotesDatabaseHelper, which copies the asset into the
 * app's database folder on first use and opens a read-write handle; the same call closes it. Notes
 * are keyed by surah and ayah number and are read back by column position. Removing a note keeps
 * the row when it still holds marked words, and drops a non-default category once it has no notes
 * left. Removing a category moves its notes to the default category first.
 */
package com.alvifen.quranemajeedapp.org.qlf.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.alvifen.quranemajeedapp.org.qlf.models.Note;
import com.alvifen.quranemajeedapp.org.qlf.utils.TextUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotesTextService {

	private static final String CATEGORY_DB_TABLE = "category";
	
	private static final String NOTES_DB_TABLE = "notes";
	
	/**
	 * Written when a note's category is empty. deleteNote and deleteCategory never remove this
	 * category.
	 */
	public static final String DEFAULT_CATEGORY = "قرآن";
	
	/**
	 * Marked words are written under this column name, while every reader fetches them by position
	 * 7.
	 */
	private static final String AYAH_MARKED_WORDS_COLUMN = "col1";
	
	/**
	 * The order of calls matters. createDataBase copies the asset only when no database opens at
	 * the target path, and openDataBase must run after it before any query. A copy failure
	 * surfaces as an Error, which the callers' catch (Exception) blocks do not catch.
	 */
	private NotesDatabaseHelper getNotesDatabaseHelper(final Context context) throws SQLException {
		final NotesDatabaseHelper notesDatabaseHelper = new NotesDatabaseHelper(context.getApplicationContext());
        try {
        	notesDatabaseHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }        
        notesDatabaseHelper.openDataBase();
        return notesDatabaseHelper;
	}
	 
	/**
	 * Unlike getNote, this does not filter on a null notes column, so it also returns rows that
	 * hold only marked words. deleteNote relies on that to choose between blanking the row and
	 * removing it. It returns null when no row matches or reading fails.
	 */
	public Note getCompleteNote(final Context context, final Integer surahNumber, final Integer ayahNumber) {
		Note note;
		final NotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
		// Columns are read by index: 1 surah, 2 ayah, 3 note, 4 category, 5 heading, 6 surah name,
		// 7 marked words. Changing the table layout breaks every reader here.
		final Cursor cursor = notesDatabaseHelper.query(NOTES_DB_TABLE, "surahnumber" + " = " + surahNumber + " AND " + "ayahnumber" + " = " + ayahNumber);
		try {
			// Only the first matching row is used; any further rows for the same ayah are ignored.
			if (cursor.moveToFirst()) {
				final String surahNote = cursor.getString(3);
				final String category = cursor.getString(4);
				final String heading = cursor.getString(5);
				final String surahName = cursor.getString(6);
				final String markedWords = cursor.getString(7);
				note = new Note(surahNumber, ayahNumber, surahNote, category, heading, surahName, markedWords);
			} else {
				note = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			note = null;
		} finally {
			cursor.close();
			notesDatabaseHelper.close();
		}
		return note;
	}
	
	/**
	 * The "notes is not null" filter makes an ayah that has only marked words return null here.
	 * Marked words are not read, so the six-argument Note constructor is used.
	 */
	public Note getNote(final Context context, final Integer surahNumber, final Integer ayahNumber) {
		Note note;
		final NotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
		final Cursor cursor = notesDatabaseHelper.query(NOTES_DB_TABLE, "notes is not null AND " + "surahnumber" + " = " + surahNumber + " AND " + "ayahnumber" + " = " + ayahNumber);
		try {
			if (cursor.moveToFirst()) {
				final String surahNote = cursor.getString(3);
				final String category = cursor.getString(4);
				final String heading = cursor.getString(5);
				final String surahName = cursor.getString(6);
				note = new Note(surahNumber, ayahNumber, surahNote, category, heading, surahName);
			} else {
				note = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			note = null;
		} finally {
			cursor.close();
			notesDatabaseHelper.close();
		}
		return note;
	}

	
	/**
	 * This overload filters by category only; deleteNote and deleteCategory use it.
	 */
	private List<Note> getNotesByCategoryOrSurahNumber(final Context context, final String categoryName) {
		return getNotesByCategoryOrSurahNumber(context, categoryName, null);
	}
	
	
	/**
	 * Returns an empty list without opening the database when both filters are null. A non-null
	 * surahNumber wins and categoryName is ignored: ("x", 2) gives "notes is not null AND
	 * surahnumber = 2". The category branch escapes the name with sqlEscapeString, so a quote in
	 * the name stays part of the literal. Rows come sorted by surah, then ayah. A read error
	 * leaves whatever was collected before it.
	 */
	public List<Note> getNotesByCategoryOrSurahNumber(final Context context, final String categoryName, final Integer surahNumber) {
		if (categoryName == null && surahNumber == null) {
			return new ArrayList<Note>();
		}
		final NotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
		final Cursor cursor = notesDatabaseHelper.query(NOTES_DB_TABLE, surahNumber != null ? "notes is not null AND "+"surahnumber" + " = " + surahNumber : "notes is not null AND "+ "category" + " = " + DatabaseUtils.sqlEscapeString(categoryName), "surahnumber"+", "+"ayahnumber ASC");
		List<Note> noteList = new ArrayList<Note>();
		try {
			if (cursor.moveToFirst()) {
				do {
					final int ayahSurahNumber = cursor.getInt(1);
					final int ayahNumber = cursor.getInt(2);
					final String surahNote = cursor.getString(3);
					final String category = cursor.getString(4);
					final String heading = cursor.getString(5);
					final String surahName = cursor.getString(6);
					final String markedWords = cursor.getString(7);
					final Note note = new Note(ayahSurahNumber, ayahNumber, surahNote, category, heading, surahName, markedWords);
					noteList.add(note);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			notesDatabaseHelper.close();
		}
		return noteList;
	}
	
	public boolean createNote(final Context context, final Note note) {
		boolean success = false;
		try {
			final NotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
			// SQLiteDatabase.insert returns the new row id or -1, so a positive value means a row
			// was written.
			success = notesDatabaseHelper.insert(NOTES_DB_TABLE, populateNoteContentValues(note)) > 0;
			notesDatabaseHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Matches the row by surah and ayah. It returns true whenever no exception occurs, because the
	 * count of updated rows is not checked: an ayah without a row still yields true.
	 */
	public boolean updateNote(Context context, Note note) {
		try {
			final NotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
			notesDatabaseHelper.update(NOTES_DB_TABLE, populateNoteContentValues(note), getSurahAndAyahCondition(note.getSurahNumber(), note.getAyahNumber()), null);
			notesDatabaseHelper.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * All seven columns are written every time, so null fields on the Note overwrite stored
	 * values. deleteNote depends on this to clear text while leaving the marked words in place.
	 */
	private ContentValues populateNoteContentValues(final Note note) {
		final ContentValues noteContentValues = new ContentValues();
		noteContentValues.put("surahnumber", note.getSurahNumber());
		noteContentValues.put("ayahnumber", note.getAyahNumber());
		noteContentValues.put("notes", note.getNote());
		noteContentValues.put("heading", note.getHeading());
		noteContentValues.put("surahname", note.getSurahName());
		noteContentValues.put("category", TextUtil.isEmpty(note.getCategory()) ? DEFAULT_CATEGORY : note.getCategory());
		noteContentValues.put(AYAH_MARKED_WORDS_COLUMN, note.getMarkedWords());
		return noteContentValues;
	}
	
	/**
	 * Success means SQLite returned a positive row id for the new category row.
	 */
	public boolean createCategory(final Context context, final String categoryName) {
		boolean success = false;
		try {
			final NotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
			final ContentValues categoryContentValues = new ContentValues();
			categoryContentValues.put("name", categoryName);
			success = notesDatabaseHelper.insert(CATEGORY_DB_TABLE, categoryContentValues) > 0;
			notesDatabaseHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Returns false when the ayah has no row at all. If marked words exist, the row is kept and
	 * its text fields are nulled through updateNote. Otherwise the whole row is removed by the
	 * private overload.
	 */
	public boolean deleteNote(final Context context, final Integer surahNumber, final Integer ayahNumber) {
		boolean success = false;
		try {
			Note completeNote = getCompleteNote(context, surahNumber, ayahNumber);
			if (completeNote == null) {
				return success;
			}
			if (!TextUtil.isEmpty(completeNote.getMarkedWords())) {
				completeNote.setNote(null);
				completeNote.setHeading(null);
				completeNote.setCategory(null);
				completeNote.setSurahName(null);
				success = updateNote(context, completeNote);
			} else {
				success = deleteNote(context, completeNote);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * The category is captured before the row is deleted, then queried again. If no note with text
	 * remains in it and it is not the default, the category is removed. A null category yields an
	 * empty list, and deleteCategory then returns false because of its null check.
	 */
	private boolean deleteNote(final Context context, final Note note) {
		boolean success = false;
		try {
			final NotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
			final String category = note.getCategory();
			notesDatabaseHelper.delete(NOTES_DB_TABLE, getSurahAndAyahCondition(note.getSurahNumber(), note.getAyahNumber()), null);
			notesDatabaseHelper.close();
			List<Note> notesByCategoryOrSurahNumber = getNotesByCategoryOrSurahNumber(context, category);
			if ((notesByCategoryOrSurahNumber == null || notesByCategoryOrSurahNumber.isEmpty()) && !DEFAULT_CATEGORY.equals(category)) {
				deleteCategory(context, category);
			}
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Numbers are concatenated into the SQL. A null number produces "= null", which never matches
	 * in SQLite, so the update or delete affects no row.
	 */
	private String getSurahAndAyahCondition(Integer surahNumber, Integer ayahNumber) {
		return "surahnumber" + " = " + surahNumber + " AND " + "ayahnumber" + " = " + ayahNumber;
	}
	
	/**
	 * The category name is taken from position 1 of each category row.
	 */
	public List<String> getCategoriesList(Context context) {
		final List<String> list = new ArrayList<String>();
		final NotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
		final Cursor cursor = notesDatabaseHelper.query(CATEGORY_DB_TABLE, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					String categoryName = cursor.getString(1);
					list.add(categoryName);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			notesDatabaseHelper.close();
		}
		return list;
	}
	
	/**
	 * With no surah given, it falls back to the full category list. The inner join has no
	 * DISTINCT, so a category with three notes in the surah appears three times.
	 */
	public List<String> getCategoriesListBySurah(Context applicationContext, Integer surahNumber) {
		if (surahNumber == null) {
			return getCategoriesList(applicationContext);
		}
		final List<String> list = new ArrayList<String>();
		NotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(applicationContext);
		Cursor cursor = notesDatabaseHelper.rawQuery("Select a.* from category a INNER JOIN notes b ON a.name = b.category AND b.surahnumber = " + surahNumber);
		try {
			if (cursor.moveToFirst()) {
				do {
					String categoryName = cursor.getString(1);
					list.add(categoryName);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			notesDatabaseHelper.close();
		}
		return list;
	}
	
	/**
	 * Refuses null, the default category, and names containing "drop", "alter" or "delete"
	 * (case-sensitive, so "Drop" passes). Notes with text are moved to the default category first;
	 * each updateNote call opens its own helper while this one stays open. The lookup uses the
	 * name as given, but the delete uses the trimmed name, so " Work " reassigns notes in " Work "
	 * and deletes the row named "Work".
	 */
	public boolean deleteCategory(final Context context, final String categoryName) {
		boolean success = false;
		try {
			if (categoryName != null && !categoryName.contains("drop") && !categoryName.contains("alter") && !categoryName.contains("delete") && !DEFAULT_CATEGORY.equals(categoryName)) {
				final NotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
				try {
					List<Note> notes = getNotesByCategoryOrSurahNumber(context, categoryName);
					for (Note note : notes) {
						note.setCategory(DEFAULT_CATEGORY);
						updateNote(context, note);
					}
					success = notesDatabaseHelper.delete(CATEGORY_DB_TABLE, "name" + " = " + DatabaseUtils.sqlEscapeString(categoryName.trim()), null) > 0;
				} finally {
					notesDatabaseHelper.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Returns every row, including those with only marked words, sorted by surah and then ayah.
	 */
	public List<Note> getAllNotes(final Context context) {
		final NotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
		final Cursor cursor = notesDatabaseHelper.query(NOTES_DB_TABLE, null, "surahnumber"+", "+"ayahnumber ASC");
		List<Note> noteList = new ArrayList<Note>();
		try {
			if (cursor.moveToFirst()) {
				do {
					final int ayahSurahNumber = cursor.getInt(1);
					final int ayahNumber = cursor.getInt(2);
					final String surahNote = cursor.getString(3);
					final String category = cursor.getString(4);
					final String heading = cursor.getString(5);
					final String surahName = cursor.getString(6);
					final String markedWords = cursor.getString(7);
					final Note note = new Note(ayahSurahNumber, ayahNumber, surahNote, category, heading, surahName, markedWords);
					noteList.add(note);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			notesDatabaseHelper.close();
		}
		return noteList;
	}

	/**
	 * The map is keyed by ayah number, so a later row for the same ayah replaces an earlier one.
	 * HashMap iteration order does not follow ayah order.
	 */
	public Map<Integer, Note> getCompleteNotesBySurah(final Context context, final Integer surahNumber) {
		final NotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
		final Cursor cursor = notesDatabaseHelper.query(NOTES_DB_TABLE, "surahnumber" + " = " + surahNumber);
		final Map<Integer, Note> map = new HashMap<Integer, Note>();
		try {
			if (cursor.moveToFirst()) {
				do {
					final String surahNote = cursor.getString(3);
					final String category = cursor.getString(4);
					final String heading = cursor.getString(5);
					final String surahName = cursor.getString(6);
					final String markedWords = cursor.getString(7);
					int ayahNumber = cursor.getInt(2);
					final Note note = new Note(surahNumber, ayahNumber, surahNote, category, heading, surahName, markedWords);
					map.put(ayahNumber, note);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			notesDatabaseHelper.close();
		}
		return map;
	}

}
