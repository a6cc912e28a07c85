/*
 * Static helpers over one private SharedPreferences file named by
 * Constants.COMMON.SHARED_PREF_NAME. Private helpers read strings with "" as the default and write
 * with apply, so a write is visible to the next read at once while the disk write happens later.
 * Typed accessors cover the token, login name, password, default server ID and server URL.
 * getUserDetails and setUserDetails move a ResponseLoginUser's fields in and out. clearData
 * removes every key in the file.
 */
package garvotia.com.curaclockin.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import garvotia.com.curaclockin.Constants;
import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.webservice.ResponseLoginUser;

/**
 * Reads and writes the app's preference file. Values are stored as given; callers encrypt the
 * credentials and the server URL before storing them.
 */
public class SharedPreferenceUtils {

    /**
     * Each accessor reopens the file by name; the framework keeps one instance per name, so all
     * helpers share the same data.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constants.COMMON.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        // Missing keys give "" rather than null, so callers can compare results without null
        // checks.
        return getPreferences(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        // apply saves in the background; a read right after still sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getTokenId(Context context) {
        return getString(context, Constants.PREFERENCES.KEY_USER_TOKEN);
    }

    public static void setTokenId(Context context, String tokenId) {
        // AppUtils.handleSessionExpire stores "" here, which readers then see as no token.
        putString(context, Constants.PREFERENCES.KEY_USER_TOKEN, tokenId);
    }

    public static String getUsername(Context context) {
        return getString(context, Constants.PREFERENCES.KEY_USER_NAME);
    }

    public static void setUserName(Context context, String userName) {
        putString(context, Constants.PREFERENCES.KEY_USER_NAME, userName);
    }

    public static String getUserPassword(Context context) {
        return getString(context, Constants.PREFERENCES.KEY_USER_PASSWORD);
    }

    public static void setUserPassword(Context context, String password) {
        putString(context, Constants.PREFERENCES.KEY_USER_PASSWORD, password);
    }

    /**
     * 0 when no default server has been chosen.
     */
    public static int getDefServerID(Context context) {
        return getPreferences(context).getInt(Constants.PREFERENCES.KEY_DEF_SERVER_ID, 0);
    }

    public static void setDefServerID(Context context, int serverID) {
        getPreferences(context).edit().putInt(Constants.PREFERENCES.KEY_DEF_SERVER_ID, serverID).apply();
    }

    public static String getServerURL(Context context) {
        return getString(context, Constants.PREFERENCES.KEY_USER_SERVERURL);
    }

    public static void setServerURL(Context context, String serverURL) {
        putString(context, Constants.PREFERENCES.KEY_USER_SERVERURL, serverURL);
    }

    /**
     * Never null; fields not stored yet are empty. The user name is the stored login name,
     * decrypted.
     */
    public static ResponseLoginUser getUserDetails(Context context) {
        ResponseLoginUser user = new ResponseLoginUser();
        user.setUserId(getString(context, Constants.PREFERENCES.KEY_USER_ID));
        user.setUserName(CryptHelper.getCryptLibObj().decrypt(getUsername(context)));
        user.setUserBranchID(getString(context, Constants.PREFERENCES.KEY_USER_BRANCH_ID));
        user.setUserOrganizationID(getString(context, Constants.PREFERENCES.KEY_USER_ORGANIZATION_ID));
        user.setEmailAddress(getString(context, Constants.PREFERENCES.KEY_USER_EMAIL));
        user.setMobileNumber(getString(context, Constants.PREFERENCES.KEY_USER_MOBILE));
        // Read through the same key that setTokenId writes, so a token cleared on session expiry
        // comes back as "".
        user.TokenID = getTokenId(context);
        user.UserDisplayName = getString(context, Constants.PREFERENCES.KEY_USER_DISPLAYNAME);
        user.OrganizationName = getString(context, Constants.PREFERENCES.KEY_USER_ORGANIZATIONNAME);
        user.CanAccessCuraClockin = getString(context, Constants.PREFERENCES.KEY_IS_ADMIN_USER);
        user.ResidentText = getString(context, Constants.PREFERENCES.KEY_RESIDENT_TEXT);
        user.UserLockPin = getString(context, Constants.PREFERENCES.KEY_USERLOCKPIN);
        return user;
    }

    /**
     * All fields go through one editor and one apply, so they are saved together. The login name
     * and password are not written here; they go through setUserName and setUserPassword. A null
     * field removes its key, which getUserDetails then reads back as "".
     */
    public static void setUserDetails(Context context, ResponseLoginUser user) {
        getPreferences(context).edit()
                .putString(Constants.PREFERENCES.KEY_USER_ID, user.getUserId())
                .putString(Constants.PREFERENCES.KEY_USER_BRANCH_ID, user.getUserBranchID())
                .putString(Constants.PREFERENCES.KEY_USER_ORGANIZATION_ID, user.getUserOrganizationID())
                .putString(Constants.PREFERENCES.KEY_USER_EMAIL, user.getEmailAddress())
                .putString(Constants.PREFERENCES.KEY_USER_MOBILE, user.getMobileNumber())
                .putString(Constants.PREFERENCES.KEY_USER_TOKEN, user.TokenID)
                .putString(Constants.PREFERENCES.KEY_USER_DISPLAYNAME, user.UserDisplayName)
                .putString(Constants.PREFERENCES.KEY_USER_ORGANIZATIONNAME, user.OrganizationName)
                .putString(Constants.PREFERENCES.KEY_IS_ADMIN_USER, user.CanAccessCuraClockin)
                .putString(Constants.PREFERENCES.KEY_RESIDENT_TEXT, user.ResidentText)
                .putString(Constants.PREFERENCES.KEY_USERLOCKPIN, user.UserLockPin)
                .apply();
    }

    /**
     * Uses the application context, so code without a Context can write any key into the same
     * file.
     */
    public static void addToPreference(String key, String value) {
        putString(MobiApplication.getAppContext(), key, value);
    }

    public static void clearData(Context context) {
        // Removes every key, including the token, credentials, server URL and default server ID;
        // afterwards getDefServerID gives 0 and the string getters give "".
        getPreferences(context).edit().clear().apply();
    }
}
