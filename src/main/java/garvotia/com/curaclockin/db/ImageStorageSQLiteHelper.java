/*
 * Stores one text value per image URL in the ImageStorage table of the shared database opened by
 * MySQLiteHelper. Writes go through insertKeyValue, which deletes any row for the URL before
 * inserting, so each URL keeps at most one row. insertIfNotExists adds a guard that skips the
 * write when a non-empty value is already stored. Each method opens the database and closes it
 * before returning.
 */
package garvotia.com.curaclockin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import garvotia.com.curaclockin.utils.CommonFunctions;

public class ImageStorageSQLiteHelper extends MySQLiteHelper {

    public ImageStorageSQLiteHelper(Context context) {
        super(context);
    }

    /**
     * Table Details
     */
    private static final String TABLE_NAME = "ImageStorage";
    /**
     * Column holding the URL that acts as the lookup key; every query, delete and existence check
     * filters on it.
     */
    private static final String KEY_LABELURL = "ImageURL";
    private static final String KEY_LABELVALUE = "ImageValue";

    private static final String[] COLUMNS = {KEY_LABELURL, KEY_LABELVALUE};

    public void insertKeyValue(String url, String value) {
        // Deleting first keeps at most one row per URL, which isImageURLAlreadyExists relies on
        // when it requires a count of exactly one.
        this.deleteIfKeyExists(url);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_LABELURL, url);
        values.put(KEY_LABELVALUE, value);

        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public void insertIfNotExists(String url, String value) {
        // A stored empty value counts as absent: after insertIfNotExists("a", "") a later
        // insertIfNotExists("a", "x") replaces the row with "x".
        if (!isImageURLAlreadyExists(url)) {
            this.insertKeyValue(url, value);
        }
    }

    public boolean deleteIfKeyExists(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, KEY_LABELURL + "= ?", new String[]{key});
        db.close();

        // Returns true whenever the delete call returns, whether or not any row matched.
        return true;
    }

    public boolean deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close();
        return true;
    }

    public String fetchImageString(String key) {
        // Stays empty when no row matches or when any exception is raised, so callers cannot tell
        // a miss from an error.
        String fetchedValue = "";

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.query(TABLE_NAME,
                    COLUMNS,
                    KEY_LABELURL + "= ?",
                    new String[]{key},
                    null,
                    null,
                    null,
                    null);

            if (cursor.moveToFirst()) {
                String responseData = cursor.getString(cursor.getColumnIndex(KEY_LABELVALUE));
                fetchedValue = CommonFunctions.convertToString(responseData);
            }
            cursor.close();

            db.close();
        } catch (Exception ex) {
            //ignore
        }

        return fetchedValue;
    }

    public boolean isImageURLAlreadyExists(String keyName) {
        boolean exists = false;
        SQLiteDatabase db = this.getReadableDatabase();

        // The value must also be non-empty, so a row stored with an empty string is treated as
        // missing.
        String filter = KEY_LABELURL + " = ? And " + KEY_LABELVALUE + " != ''";
        String query = "Select * from " + TABLE_NAME + " Where " + filter;
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(keyName)});
        // Exactly one matching row is required; zero rows, or duplicates from an insert made
        // outside insertKeyValue, give false.
        if(cursor.getCount() == 1)
        {
            exists = true;
        }
        cursor.close();
        db.close();

        return  exists;
    }
}
