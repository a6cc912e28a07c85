/*
 * Manages the list of configured servers in the ServerConnectionManager table. Each row carries an
 * ID, name, URL and two 0/1 flags marking the default server and the server currently logged in.
 * Insert, update and delete methods change rows, while updateDefaultServer and
 * updateLoggedInServer move a flag by clearing it on every row and then setting it on one ID. Read
 * methods map rows to ServerConfigEntity objects by column position, so the order of COLUMNS must
 * stay ID, name, URL, default flag. Each method opens the database and closes it before returning.
 */
package garvotia.com.curaclockin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import garvotia.com.curaclockin.db.entity.ServerConfigEntity;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.ExceptionHelper;

public class ServerManagerSQLiteHelper extends MySQLiteHelper {

    public ServerManagerSQLiteHelper(Context context) {
        super(context);
    }

    /**
     * Table Details
     */
    private static final String TABLE_NAME = "ServerConnectionManager";
    private static final String KEY_SERVERMANAGEMENT_ID = "ServerID";
    private static final String KEY_SERVERMANAGEMENT_NAME = "ServerName";
    private static final String KEY_SERVERMANAGEMENT_URL = "ServerURL";
    private static final String KEY_SERVERMANAGEMENT_ISDEFAULT = "IsDefaultServer";
    private static final String KEY_SERVERMANAGEMENT_ISLOGGEDIN = "IsLoggedIn";

    /**
     * Order matters: the fetch methods read positions 0 to 3 as ID, name, URL and default flag;
     * IsLoggedIn is selected at position 4 but never read into an entity.
     */
    private static final String[] COLUMNS = {
            KEY_SERVERMANAGEMENT_ID,
            KEY_SERVERMANAGEMENT_NAME,
            KEY_SERVERMANAGEMENT_URL,
            KEY_SERVERMANAGEMENT_ISDEFAULT,
            KEY_SERVERMANAGEMENT_ISLOGGEDIN
    };

    /*
     *  Table access functions - start
     */
    public void insertServer(ServerConfigEntity newServer) {

        //add serverconfig to table
        Log.d("addServer", newServer.toString());

        //Inserting
        SQLiteDatabase db = this.getWritableDatabase();
        // ServerID is left out, so its value comes from the table definition, and IsLoggedIn is
        // not set here either.
        ContentValues values = new ContentValues();

        values.put(KEY_SERVERMANAGEMENT_NAME, newServer.getServerName()); // get server name
        values.put(KEY_SERVERMANAGEMENT_URL, newServer.getServerURL()); // get server url
        values.put(KEY_SERVERMANAGEMENT_ISDEFAULT, newServer.getIsDefaultServer()); // get is default server

        // Inserting Row
        db.insert(TABLE_NAME, // table
                null,
                values);
        db.close(); // Closing database connection
    }

    public void updateServer(ServerConfigEntity modifiedServer) {
        //Updating
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Only name and URL change; the default and logged-in flags of the row are left as they
        // are.
        values.put(KEY_SERVERMANAGEMENT_NAME, modifiedServer.getServerName()); // get server name
        values.put(KEY_SERVERMANAGEMENT_URL, modifiedServer.getServerURL()); // get server url
        // The ID is concatenated into the where clause instead of being bound; being an int, it
        // needs no quoting.
        String filter = KEY_SERVERMANAGEMENT_ID + "=" + modifiedServer.getServerID();
        // Updating Row
        db.update(TABLE_NAME, values, filter, null);

        db.close(); // Closing database connection
    }

    public void updateDefaultServer(int newDefaultServerID) {

        //Updating
        SQLiteDatabase db = this.getWritableDatabase();

        //Remove the existing default server and then make the new ID as default
        ContentValues removeDefault = new ContentValues();
        // Clearing every row first leaves at most one default afterwards. Example: with rows 1
        // (default) and 2, updateDefaultServer(2) sets both to 0, then sets row 2 to 1. If the ID
        // does not exist, every row ends with 0 and no default remains. The two updates are
        // separate statements with no transaction around them.
        removeDefault.put(KEY_SERVERMANAGEMENT_ISDEFAULT, 0);
        db.update(TABLE_NAME, removeDefault, null, null);

        ContentValues newDefaultServerValue = new ContentValues();
        newDefaultServerValue.put(KEY_SERVERMANAGEMENT_ISDEFAULT, 1);
        String newDefaultServerQualifier = KEY_SERVERMANAGEMENT_ID + "=" + newDefaultServerID;

        // Updating Row
        db.update(TABLE_NAME, newDefaultServerValue, newDefaultServerQualifier, null);

        db.close(); // Closing database connection
    }

    public void deleteServerConfig(int selectedServerID) {

        //Deleting
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting the default or logged-in server leaves no row carrying that flag;
        // fetchLoggedInServer then falls back to its placeholder.
        String filter = KEY_SERVERMANAGEMENT_ID + "=" + selectedServerID;

        // delete record row
        db.delete(TABLE_NAME, filter, null);

        db.close(); // Closing database connection
    }

    public ArrayList<ServerConfigEntity> getServerList() {
        fetchServerList();
        // Returns the list built by fetchServerList, one entity per row in the order the query
        // returns them.
        ArrayList<ServerConfigEntity> serverList = fetchServerList();
        return serverList;
    }

    public ArrayList<ServerConfigEntity> fetchServerList() {
        // An empty table yields an empty list, never null.
        ArrayList<ServerConfigEntity> serverList = new ArrayList<ServerConfigEntity>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME,
                COLUMNS,
                null,
                null,
                null,
                null,
                null,
                null);

        // go over each row, build server entity and add it to list
        ServerConfigEntity serverObj = null;
        // moveToFirst is false on zero rows, which skips the do-while; without this check the loop
        // body would read from a cursor with no current row.
        if (cursor.moveToFirst()) {
            do {
                serverObj = new ServerConfigEntity();

                serverObj.setServerID(cursor.getInt(0));
                serverObj.setServerName(cursor.getString(1));
                serverObj.setServerURL(cursor.getString(2));
                serverObj.setIsDefaultServer(cursor.getInt(3));

                serverList.add(serverObj);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return serverList;
    }

    public ServerConfigEntity fetchLoggedInServer() {
        ServerConfigEntity loggedInServer = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME,
                COLUMNS,
                KEY_SERVERMANAGEMENT_ISLOGGEDIN + "= 1",
                null,
                null,
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            loggedInServer = new ServerConfigEntity();

            loggedInServer.setServerID(cursor.getInt(0));
            loggedInServer.setServerName(cursor.getString(1));
            loggedInServer.setServerURL(cursor.getString(2));
            loggedInServer.setIsDefaultServer(cursor.getInt(3));
        } else {
            ArrayList<ServerConfigEntity> serverList = getServerList();
            // This branch means the method never returns null: with no logged-in row the caller
            // gets a placeholder with ID 1, empty name and URL and the default flag set to 1,
            // which may not match any stored row.
            loggedInServer = new ServerConfigEntity();
            //fall back to server ID 1 with empty details
            loggedInServer.setServerID(1);
            loggedInServer.setServerName("");
            loggedInServer.setServerURL("");
            loggedInServer.setIsDefaultServer(1);
        }

        cursor.close();
        db.close();

        return loggedInServer;
    }

    public ServerConfigEntity fetchServerById(int serverID) {
        ServerConfigEntity serverbyId = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME,
                COLUMNS,
                KEY_SERVERMANAGEMENT_ID + "= " + serverID,
                null,
                null,
                null,
                null,
                null);
        // Leaves serverbyId null when no row has this ID.
        if (cursor.moveToFirst()) {
            serverbyId = new ServerConfigEntity();

            serverbyId.setServerID(cursor.getInt(0));
            serverbyId.setServerName(cursor.getString(1));
            serverbyId.setServerURL(cursor.getString(2));
            serverbyId.setIsDefaultServer(cursor.getInt(3));
        }

        cursor.close();
        db.close();

        return serverbyId;
    }

    public ServerConfigEntity fetchServerByURL(String urlToCheck) {
        ServerConfigEntity serverConfigEntity = null;

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            // Select * reads by position, so this mapping assumes the table's own column order
            // starts with ID, name, URL and default flag, as COLUMNS does.
            String query = "select * from " + TABLE_NAME + " where " + KEY_SERVERMANAGEMENT_URL + " = ?";

            // The URL is passed through CommonFunctions.convertToString, bound as a parameter and
            // matched exactly.
            Cursor cursor = db.rawQuery(query, new String[]{
                    CommonFunctions.convertToString(urlToCheck)});

            if (cursor.moveToFirst()) {
                serverConfigEntity = new ServerConfigEntity();

                serverConfigEntity.setServerID(cursor.getInt(0));
                serverConfigEntity.setServerName(cursor.getString(1));
                serverConfigEntity.setServerURL(cursor.getString(2));
                serverConfigEntity.setIsDefaultServer(cursor.getInt(3));
            }

            cursor.close();
            db.close();
        } catch (Exception ex) {
            // Any exception is handed to ExceptionHelper and reported as null, the same result as
            // no match.
            ExceptionHelper.HandleException(ex);
            serverConfigEntity = null;
        }

        return serverConfigEntity;
    }

    public void updateLoggedInServer(int loggedInServerID) {

        //Updating
        SQLiteDatabase db = this.getWritableDatabase();

        //Remove the existing loggedInServerValue flag from other servers and then make the logged in flag for the this one
        ContentValues removeLoggedInFlag = new ContentValues();
        // Same clear-then-set pattern as updateDefaultServer: at most one row ends with IsLoggedIn
        // 1, and none if the ID is missing. This is the flag fetchLoggedInServer looks for.
        removeLoggedInFlag.put(KEY_SERVERMANAGEMENT_ISLOGGEDIN, 0);
        db.update(TABLE_NAME, removeLoggedInFlag, null, null);

        ContentValues loggedInServerValue = new ContentValues();
        loggedInServerValue.put(KEY_SERVERMANAGEMENT_ISLOGGEDIN, 1);
        String loggedInServerQualifier = KEY_SERVERMANAGEMENT_ID + "=" + loggedInServerID;

        // Updating Row
        db.update(TABLE_NAME, loggedInServerValue, loggedInServerQualifier, null);

        db.close(); // Closing database connection
    }

}
