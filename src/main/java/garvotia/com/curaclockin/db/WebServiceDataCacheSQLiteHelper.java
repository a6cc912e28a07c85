/*
 * Caches web service responses in the WebServiceDataCache table, keyed by five values: service ID,
 * resident reference number, logged-in user ID, service type and a free-form filter string.
 * saveCachedData deletes any row with the same key, then inserts the new response stamped with the
 * current date-time and an allowed cache time in minutes. GetCachedData looks up the key and hands
 * back the stored response, timestamp and allowed minutes. No expiry comparison happens in this
 * class. deleteCachedData with no arguments empties the whole table.
 */
package garvotia.com.curaclockin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import garvotia.com.curaclockin.db.entity.WebServiceDataCacheEntity;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;

public class WebServiceDataCacheSQLiteHelper extends MySQLiteHelper {

    public WebServiceDataCacheSQLiteHelper(Context context) {
        super(context);
    }

    /**
     * Table Details
     */
    private static final String TABLE_NAME = "WebServiceDataCache";
    private static final String KEY_DATACACHE_WEBSERVICEID = "WebServiceID";
    private static final String KEY_DATACACHE_RESIDENTREFNO = "ResidentRefNo";
    private static final String KEY_DATACACHE_RESPONSEDATA = "ResponseData";
    private static final String KEY_DATACACHE_LOGGEDINUSERID = "LoggedInUserID";
    private static final String KEY_DATACACHE_OTHERFILTERS = "OtherFilters";
    private static final String KEY_DATACACHE_CACHEDLOCALDATETIME = "CachedLocalDateTime";
    private static final String KEY_DATACACHE_ALLOWEDCACHETIMEINMINUTE = "AllowedCacheTimeInMinute";
    private static final String KEY_DATACACHE_WEBSERVICETYPE = "WebServiceType";

    /**
     * Type codes stored in the WebServiceType column; because the type is part of the key, the
     * same service ID cached under both codes gives two separate rows.
     */
    public static final String WEBSERVICETYPEJSON = "J";
    public static final String WEBSERVICETYPESOAP = "S";

    private static final String[] COLUMNS = {KEY_DATACACHE_WEBSERVICEID,
            KEY_DATACACHE_RESIDENTREFNO,
            KEY_DATACACHE_RESPONSEDATA,
            KEY_DATACACHE_LOGGEDINUSERID,
            KEY_DATACACHE_OTHERFILTERS,
            KEY_DATACACHE_CACHEDLOCALDATETIME,
            KEY_DATACACHE_ALLOWEDCACHETIMEINMINUTE,
            KEY_DATACACHE_WEBSERVICETYPE};

    public WebServiceDataCacheEntity GetCachedData(
            String webServiceID,
            String resRefNo,
            String loggedInUserID,
            String recordIDOrDateOrOtherFilters,
            String webServiceType) {
        WebServiceDataCacheEntity webServiceDataCacheEntity = null;
        try {

            // Created before the query, so a cache miss returns a non-null entity whose fields
            // were not filled from the table; only an exception yields null.
            webServiceDataCacheEntity = new WebServiceDataCacheEntity();

            //Load data from SQLite and if it is valid return
            SQLiteDatabase db = this.getReadableDatabase();

            String filter = KEY_DATACACHE_WEBSERVICEID + " = ? And " +
                    KEY_DATACACHE_RESIDENTREFNO + " = ? And " +
                    KEY_DATACACHE_LOGGEDINUSERID + " = ? And "
                    + KEY_DATACACHE_WEBSERVICETYPE + " = ? And "
                    + KEY_DATACACHE_OTHERFILTERS + " = ?";

            String query = "Select * from " + TABLE_NAME + " Where " + filter;
            // Arguments must follow the order of the placeholders in the filter, where the type
            // comes before the filter string; String.valueOf turns any null argument into the text
            // "null".
            Cursor cursor = db.rawQuery(query, new String[]{
                    String.valueOf(webServiceID),
                    String.valueOf(resRefNo),
                    String.valueOf(loggedInUserID),
                    String.valueOf(webServiceType),
                    String.valueOf(recordIDOrDateOrOtherFilters)});

            // Exactly one row counts as a hit; zero rows, or duplicates inserted outside
            // saveCachedData, leave the entity unfilled.
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();

                webServiceDataCacheEntity.CachedLocalDateTime = CommonFunctions.convertToString(cursor.getString(cursor.getColumnIndex(KEY_DATACACHE_CACHEDLOCALDATETIME)));
                webServiceDataCacheEntity.ResponseData = CommonFunctions.convertToString(cursor.getString(cursor.getColumnIndex(KEY_DATACACHE_RESPONSEDATA)));
                webServiceDataCacheEntity.AllowedCacheTimeInMinutes = cursor.getInt(cursor.getColumnIndex(KEY_DATACACHE_ALLOWEDCACHETIMEINMINUTE));
            }

            cursor.close();
            db.close();
        } catch (Exception ex) {
            webServiceDataCacheEntity = null;
            //Do nothing it will be considered as not cached
        }

        return webServiceDataCacheEntity;
    }

    /**
     * Private helper for saveCachedData; its parameters put the filter string before the type.
     */
    private boolean deleteCachedData(String webServiceID, String resRefNo, String loggedInUserID, String residentDateOrRecordIDOrEpisodeID, String webServiceType) {
        boolean result = false;
        try {
            String filter = KEY_DATACACHE_WEBSERVICEID + " = ? And " +
                    KEY_DATACACHE_RESIDENTREFNO + " = ? And " +
                    KEY_DATACACHE_LOGGEDINUSERID + " = ? And "
                    + KEY_DATACACHE_WEBSERVICETYPE + " = ? And "
                    + KEY_DATACACHE_OTHERFILTERS + " = ?";

            SQLiteDatabase db = this.getWritableDatabase();
            // The bound arguments are reordered here to match the placeholder order, with type
            // before the filter string; swapping them would match no row.
            db.delete(TABLE_NAME, filter, new String[]{
                    String.valueOf(webServiceID),
                    String.valueOf(resRefNo),
                    String.valueOf(loggedInUserID),
                    String.valueOf(webServiceType),
                    String.valueOf(residentDateOrRecordIDOrEpisodeID)});

            db.close();
            // True means the delete ran without an exception, not that a row was removed; any
            // exception is swallowed and gives false.
            result = true;
        } catch (Exception ex) {
            //Do nothing
        }

        return result;
    }

    /**
     * Deleting first keeps at most one row per key, which GetCachedData needs because it only
     * accepts a count of exactly one. The delete result is ignored, so the insert goes ahead even
     * when the delete failed.
     */
    public void saveCachedData(String webServiceID, String resRefNo, String loggedInUserID, String residentDateOrRecordIDOrFilters, String responseData, int allowedCacheTimeInMinute, String webServiceType) {
        //Delete the old data
        this.deleteCachedData(webServiceID, resRefNo, loggedInUserID, residentDateOrRecordIDOrFilters, webServiceType);

        //Save the data
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DATACACHE_WEBSERVICEID, webServiceID);
        values.put(KEY_DATACACHE_RESIDENTREFNO, resRefNo);
        values.put(KEY_DATACACHE_LOGGEDINUSERID, loggedInUserID);
        values.put(KEY_DATACACHE_OTHERFILTERS, residentDateOrRecordIDOrFilters);
        values.put(KEY_DATACACHE_RESPONSEDATA, responseData);
        values.put(KEY_DATACACHE_WEBSERVICETYPE, webServiceType);
        values.put(KEY_DATACACHE_ALLOWEDCACHETIMEINMINUTE, allowedCacheTimeInMinute);
        // The timestamp is taken from CommonUtils.getCurrentDateTimeStringForServer at save time.
        // GetCachedData returns it together with the allowed minutes.
        values.put(KEY_DATACACHE_CACHEDLOCALDATETIME, CommonUtils.getCurrentDateTimeStringForServer());

        db.insert(TABLE_NAME, // table
                null, //nullColumnHack
                values);
    }

    public boolean deleteCachedData() {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The where clause "1" is true for every row, so the whole cache is cleared.
            db.delete(TABLE_NAME, "1", null);
            db.close();
            result = true;
        } catch (Exception ex) {

        }

        return result;
    }

}
