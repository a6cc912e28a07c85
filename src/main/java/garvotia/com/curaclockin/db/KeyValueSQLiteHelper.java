/*
 * Keeps string settings as key/value rows in the KeyValueStore table of the shared database.
 * saveData removes any row for the key before inserting, so a key normally has one row. getValue
 * returns the value only when exactly one row matches. Errors in reading or deleting are caught
 * and come back as an empty value or a false result rather than being thrown.
 */
package garvotia.com.curaclockin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import garvotia.com.curaclockin.utils.CommonFunctions;

public class KeyValueSQLiteHelper extends MySQLiteHelper {

    public KeyValueSQLiteHelper(Context context) {
        super(context);
    }

    /**
     * Table Details
     */
    private static final String TABLE_NAME = "KeyValueStore";
    private static final String KEY_COLUMN_KEYNAME = "KeyName";
    private static final String KEY_COLUMN_VALUE = "Value";

    private static final String[] COLUMNS = {KEY_COLUMN_KEYNAME, KEY_COLUMN_VALUE};

    /*
     *  Table access functions
     */
    public void saveData(String keyName, String value) {
        //Delete if key exits
        deleteData(keyName);

        // Running deleteData first is what keeps one row per key; without it a second save would
        // leave two rows, and getValue would then return "".
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_COLUMN_KEYNAME, keyName);
        values.put(KEY_COLUMN_VALUE, value);

        db.insert(TABLE_NAME, // table
                null, //nullColumnHack
                values);
    }

    public String getValue(String keyName) {
        String returnValue = "";
        try {
            String filter = KEY_COLUMN_KEYNAME + " = ?";
            String query = "Select * from " + TABLE_NAME + " Where " + filter;

            SQLiteDatabase db = this.getReadableDatabase();

            // String.valueOf turns a null key into the text "null", so a null lookup matches only
            // a row whose key is that text.
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(keyName)});

            // Zero or several matching rows both leave returnValue as "".
            if (cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    String responseData = cursor.getString(cursor.getColumnIndex(KEY_COLUMN_VALUE));
                    returnValue = CommonFunctions.convertToString(responseData);
                }
            }
            cursor.close();
        } catch (Exception ex) {
            returnValue = "";
            //Ignore
        }

        return returnValue;
    }

    public boolean deleteData(String keyName) {
        boolean result = false;

        try {
            String filter = KEY_COLUMN_KEYNAME + " = ?";

            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_NAME, filter, new String[]{String.valueOf(keyName)});
            db.close();
            // Set after the delete call returns, so true means no exception was raised, not that a
            // row was removed.
            result = true;
        } catch (Exception ex) {
            result = false;
        }

        return result;
    }
}
