/*
 * Reads and writes user collections and their items in two SQLite tables, linking each item to its
 * collection by storing the collection's name rather than a key. Write methods turn the row id or
 * affected-row count into a boolean, and they catch exceptions, printing them and reporting false.
 * Lookups return null or an empty list when no row matches. Rows become CollectionItem objects
 * through setCollectionItemValues, by column position, and go back through
 * populateCollectionItemContentValues, by column name, so the two must change together. Collection
 * names pass through isForbiddenName before create, delete and lookup by name.
 */
package com.alvifen.quranemajeedapp.org.qlf.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.alvifen.quranemajeedapp.org.qlf.models.Collection;
import com.alvifen.quranemajeedapp.org.qlf.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.qlf.utils.CollectionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for user collections and their items; every call opens a fresh helper on the
 * application context and closes it before returning.
 */
public class CollectionService {

    /**
     * Table of collections; column 1 holds the name, which getCollectionByName and both list
     * methods read.
     */
    private static final String COLLECTIONS_DB_TABLE = "collection";
    /**
     * Table of items; its "collection" column holds the owning collection's name, which
     * deleteCollection and getCollectionItems match on.
     */
    private static final String COLLECTION_ITEM_DB_TABLE = "collectionitem";

    /**
     * Builds a helper on the application context, so the helper keeps no reference to an activity,
     * copies the bundled database on first use, then opens it read-write. An IOException here
     * becomes an Error, which the catch (Exception) blocks in the write methods do not catch.
     * Callers close the returned helper themselves.
     */
    private CollectionsDatabaseHelper getCollectionsDatabaseHelper(Context context) throws SQLException {
        CollectionsDatabaseHelper collectionsDatabaseHelper = new CollectionsDatabaseHelper(context.getApplicationContext());
        try {
            collectionsDatabaseHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        collectionsDatabaseHelper.openDataBase();
        return collectionsDatabaseHelper;
    }

    /**
     * Returns false for forbidden names, an existing name, a failed insert or any exception, whose
     * stack trace is printed.
     */
    public boolean createCollection(Context context, String collectionName) {
        boolean isCollectionSaved = false;
        try {
            if (isForbiddenName(collectionName)) return false;

            // The existence check and the insert both use the trimmed name, so " a" and "a" are the
            // same collection.
            if (getCollectionByName(context, collectionName.trim()) == null) {
                // getCollectionByName has opened and closed its own helper by now, so a second one
                // is opened here just for the insert.
                CollectionsDatabaseHelper collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);

                ContentValues values = new ContentValues();
                values.put("name", collectionName.trim());
                long collectionId = collectionsDatabaseHelper.insert(COLLECTIONS_DB_TABLE, values);
                collectionsDatabaseHelper.close();
                // insert gives the new row id, or -1 when the insert fails, so only a positive id
                // counts as saved.
                if (collectionId > 0) {
                    isCollectionSaved = true;
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isCollectionSaved;
    }

    /**
     * Both deletes match the name exactly as passed, with no trim, so callers must pass the name
     * as stored; false means no collection row matched or an exception occurred.
     */
    public boolean deleteCollection(Context context, String collectionName) {
        boolean isCollectionRemoved = false;
        try {
            if (isForbiddenName(collectionName)) return false;

            CollectionsDatabaseHelper collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);

            //remove all the items inside collection
            collectionsDatabaseHelper.delete(COLLECTION_ITEM_DB_TABLE, "collection = ?", new String[]{collectionName});

            // The result counts only collection rows; the item rows removed just before are not
            // counted, so a name with stray items but no collection row still returns false after
            // those items are gone.
            long rowsDeleted = collectionsDatabaseHelper.delete(COLLECTIONS_DB_TABLE, "name = ?", new String[]{collectionName});
            collectionsDatabaseHelper.close();

            if (rowsDeleted > 0) {
                isCollectionRemoved = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isCollectionRemoved;
    }

    /**
     * A null name removes the filter and returns the items of every collection. Rows are sorted by
     * type, then surah, ayah, parah, ruku, hadith book and hadith number, with id breaking ties,
     * and each item gets its display label from CollectionUtil before it is added.
     */
    public List<CollectionItem> getCollectionItems(Context context, String collectionName) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
        String whereClause = (collectionName != null) ? "collection = ?" : null;
        String[] whereArgs = (collectionName != null) ? new String[]{collectionName} : null;
        Cursor cursor = collectionsDatabaseHelper.query(COLLECTION_ITEM_DB_TABLE, whereClause, whereArgs, "type, surahnumber, ayahnumber, parahnumber, rukunumber, hadithbookid, hadithnumber, id ASC");
        List<CollectionItem> collectionItems = new ArrayList<>();
        // If a row fails part way, the items already added are kept and returned, and finally
        // still closes the cursor and the helper.
        try {
            if (cursor.moveToFirst()) {
                do {
                    CollectionItem collectionItem = new CollectionItem();
                    setCollectionItemValues(cursor, collectionItem);

                    collectionItem.setDisplayLabel(CollectionUtil.getFormattedCollectionItemName(collectionItem));

                    collectionItems.add(collectionItem);

                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return collectionItems;
    }

    /**
     * Reads by position, not by name: the 17 indexes must match the table's column order, and
     * every caller queries all columns (null projection or SELECT *), so it receives them in table
     * order. A column added to the table must be added both here and in
     * populateCollectionItemContentValues.
     */
    private void setCollectionItemValues(Cursor cursor, CollectionItem collectionItem) {
        collectionItem.setId(cursor.getInt(0));
        collectionItem.setCollectionName(cursor.getString(1));
        collectionItem.setType(cursor.getShort(2));
        collectionItem.setSurahNumber(cursor.getInt(3));
        collectionItem.setAyahNumber(cursor.getInt(4));
        collectionItem.setParahNumber(cursor.getInt(5));
        collectionItem.setParahLocation(cursor.getInt(6));
        collectionItem.setSurahLocation(cursor.getInt(7));
        collectionItem.setRukuNumber(cursor.getInt(8));
        collectionItem.setHadithBookId(cursor.getInt(9));
        collectionItem.setHadithBookName(cursor.getString(10));
        collectionItem.setHadithNumber(cursor.getInt(11));
        collectionItem.setSeerahChapterId(cursor.getInt(12));
        collectionItem.setAzkaarChapterId(cursor.getInt(13));
        collectionItem.setFiqhChapterId(cursor.getInt(14));
        collectionItem.setLabel(cursor.getString(15));
        collectionItem.setComments(cursor.getString(16));
    }

    /**
     * Returns the first row with this id, or null when none matches or reading the row throws.
     */
    public CollectionItem getCollectionItemById(Context context, int collectionItemId) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
        Cursor cursor = collectionsDatabaseHelper.query(COLLECTION_ITEM_DB_TABLE, "id = '" + collectionItemId + "'", "id ASC");
        CollectionItem collectionItem = null;

        try {
            if (cursor.moveToFirst()) {
                collectionItem = new CollectionItem();
                setCollectionItemValues(cursor, collectionItem);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return collectionItem;
    }

    /**
     * Picks the row with the highest id through ORDER BY id DESC LIMIT 1; null when the table is
     * empty.
     */
    public CollectionItem getLatestCollectionItem(Context context) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
        Cursor cursor = collectionsDatabaseHelper.rawQuery("SELECT * FROM "+ COLLECTION_ITEM_DB_TABLE +" ORDER BY id DESC LIMIT 1");
        CollectionItem collectionItem = null;

        try {
            if (cursor.moveToFirst()) {
                collectionItem = new CollectionItem();
                setCollectionItemValues(cursor, collectionItem);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return collectionItem;
    }

    /**
     * Builds the row written by create and update. id is left out, so an insert lets the database
     * assign it and an update keeps the existing one.
     */
    private ContentValues populateCollectionItemContentValues(CollectionItem collectionItem) {
        ContentValues values = new ContentValues();
        values.put("collection", collectionItem.getCollectionName());

        values.put("type", collectionItem.getType());
        // These keys are camel-case while the queries use lower case; SQLite column names are
        // case-insensitive, so both refer to the same columns.
        values.put("surahNumber", collectionItem.getSurahNumber());
        values.put("ayahNumber", collectionItem.getAyahNumber());
        values.put("parahNumber", collectionItem.getParahNumber());
        values.put("parahLocation", collectionItem.getParahLocation());
        values.put("surahLocation", collectionItem.getSurahLocation());
        values.put("rukuNumber", collectionItem.getRukuNumber());
        values.put("hadithBookId", collectionItem.getHadithBookId());
        values.put("hadithBookName", collectionItem.getHadithBookName());
        values.put("hadithNumber", collectionItem.getHadithNumber());
        values.put("seerahChapterId", collectionItem.getSeerahChapterId());
        values.put("azkaarChapterId", collectionItem.getAzkaarChapterId());
        values.put("fiqhChapterId", collectionItem.getFiqhChapterId());
        values.put("label", collectionItem.getLabel());
        values.put("comments", collectionItem.getComments());

        return values;
    }

    /**
     * Null covers both a forbidden name and a name with no row. The name is matched exactly, so
     * createCollection passes it already trimmed; the Collection is built from column 1 alone.
     */
    public Collection getCollectionByName(Context context, String collectionName) {
        if (isForbiddenName(collectionName)) return null;

        CollectionsDatabaseHelper collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
        Cursor cursor = collectionsDatabaseHelper.query(COLLECTIONS_DB_TABLE, "name = ?", new String[]{collectionName}, null);

        Collection collection = null;
        try {
            if (cursor.moveToFirst()) {
                collection = new Collection(cursor.getString(1));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return collection;
    }

    /**
     * All collections sorted by name, each wrapped in a Collection built from column 1; an empty
     * list when there are none.
     */
    public List<Collection> getAllCollections(Context context) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
        Cursor cursor = collectionsDatabaseHelper.query(COLLECTIONS_DB_TABLE, null, "name ASC");

        List<Collection> collectionList = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    Collection collection = new Collection(cursor.getString(1));
                    collectionList.add(collection);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return collectionList;
    }

    /**
     * Same query and order as getAllCollections, but returns the bare name strings.
     */
    public List<String> getAllCollectionOptions(Context context) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
        Cursor cursor = collectionsDatabaseHelper.query(COLLECTIONS_DB_TABLE, null, "name ASC");

        List<String> collectionList = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    collectionList.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return collectionList;
    }

    /**
     * The int id is concatenated into the where clause, so no arguments are bound; false means no
     * row had that id or an exception occurred.
     */
    public boolean deleteCollectionItem(Context context, int collectionItemId) {
        boolean isCollectionItemRemoved = false;
        try {
            CollectionsDatabaseHelper collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
            long rowsDeleted = collectionsDatabaseHelper.delete(COLLECTION_ITEM_DB_TABLE, "id = " + collectionItemId, null);
            collectionsDatabaseHelper.close();

            if (rowsDeleted > 0) {
                isCollectionItemRemoved = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isCollectionItemRemoved;
    }

    /**
     * Trims before testing, so blank names are rejected. The three substrings are matched
     * case-sensitively anywhere in the name: "to delete" and "backdrop" are rejected, while
     * "Delete later" passes.
     */
    private boolean isForbiddenName(String collectionName) {
        if (collectionName == null) {
            return true;
        }
        collectionName = collectionName.trim();
        return collectionName.equalsIgnoreCase("") ||
                collectionName.contains("drop") ||
                collectionName.contains("alter") ||
                collectionName.contains("delete");
    }

    /**
     * Inserts the item as given, with no check that its collection exists or that the same item is
     * already stored; a positive row id means saved.
     */
    public boolean createCollectionItem(Context context, CollectionItem collectionItem) {
        boolean isCollectionItemSaved = false;
        try {
            CollectionsDatabaseHelper collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
            long rowId = collectionsDatabaseHelper.insert(COLLECTION_ITEM_DB_TABLE, populateCollectionItemContentValues(collectionItem));
            collectionsDatabaseHelper.close();

            if (rowId > 0) {
                isCollectionItemSaved = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isCollectionItemSaved;
    }

    /**
     * Rewrites every column except id on the row whose id equals collectionItem.getId(); false
     * when no row has that id or an exception occurs.
     */
    public boolean updateCollectionItem(Context context, CollectionItem collectionItem) {
        boolean isCollectionItemUpdated = false;
        try {
            CollectionsDatabaseHelper collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
            int rowsAffected = collectionsDatabaseHelper.update(COLLECTION_ITEM_DB_TABLE, populateCollectionItemContentValues(collectionItem), "id = " + collectionItem.getId(), null);
            collectionsDatabaseHelper.close();

            if (rowsAffected > 0) {
                isCollectionItemUpdated = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isCollectionItemUpdated;
    }

    /**
     * Returns the lowest-id item of type AYAH at this surah and ayah, or null; the type filter
     * skips other item types that share the same numbers.
     */
    public CollectionItem getCollectionItemByAyah(Context context, int surahNumber, int ayahNumber) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
        Cursor cursor = collectionsDatabaseHelper.query(COLLECTION_ITEM_DB_TABLE, "surahnumber = " + surahNumber + " and ayahnumber = " + ayahNumber + " and type = " + CollectionUtil.CollectionItemType.AYAH.getTypeNumber(), "id ASC");
        CollectionItem collectionItem = null;

        try {
            if (cursor.moveToFirst()) {
                collectionItem = new CollectionItem();
                setCollectionItemValues(cursor, collectionItem);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return collectionItem;
    }

    /**
     * Same lookup for a PARAH item, keyed on parahnumber and parahlocation.
     */
    public CollectionItem getCollectionItemByParah(Context context, int parahNumber, int parahLocation) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
        Cursor cursor = collectionsDatabaseHelper.query(COLLECTION_ITEM_DB_TABLE, "parahnumber = " + parahNumber + " and parahlocation = " + parahLocation + " and type = " + CollectionUtil.CollectionItemType.PARAH.getTypeNumber(), "id ASC");
        CollectionItem collectionItem = null;

        try {
            if (cursor.moveToFirst()) {
                collectionItem = new CollectionItem();
                setCollectionItemValues(cursor, collectionItem);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return collectionItem;
    }

    /**
     * Same lookup for a SURAH item, keyed on surahnumber and surahlocation.
     */
    public CollectionItem getCollectionItemBySurah(Context context, int surahNumber, int surahLocation) {
        CollectionsDatabaseHelper collectionsDatabaseHelper = getCollectionsDatabaseHelper(context);
        Cursor cursor = collectionsDatabaseHelper.query(COLLECTION_ITEM_DB_TABLE, "surahnumber = " + surahNumber + " and surahlocation = " + surahLocation + " and type = " + CollectionUtil.CollectionItemType.SURAH.getTypeNumber(), "id ASC");
        CollectionItem collectionItem = null;

        try {
            if (cursor.moveToFirst()) {
                collectionItem = new CollectionItem();
                setCollectionItemValues(cursor, collectionItem);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            cursor.close();
            collectionsDatabaseHelper.close();
        }
        return collectionItem;
    }
}
