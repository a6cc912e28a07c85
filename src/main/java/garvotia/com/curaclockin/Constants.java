/*
 * Holds the app-wide constant values in nested static classes grouped by use: user-facing
 * messages, preference keys, button labels, stored-flag encodings, key-value store keys,
 * notification IDs, unit labels and lookup or statement codes. Other classes read these directly
 * instead of repeating literals. For example, MyGcmListenerService matches an incoming payload's
 * identifier against NotificationID and sends WebServiceClientTypeID in its image request. Nothing
 * here holds state, except the four non-final unit labels in MeasurementDescription.
 */
package garvotia.com.curaclockin;

public class Constants {

    /**
     * Full sentences shown to the user when server selection or login fails, or when a process
     * cannot finish.
     */
    public static final class MESSAGES {
        public static final String SELECTSERVER                                 = "Please configure a valid server URL at the server configuration page and select that URL here.";
        public static final String INVALID_LOGIN_USERACCOUNTBLOCKED             = "Your account has been locked, Please seek administrator assistance";
        public static final String INVALID_LOGIN_USERACCOUNTINACTIVE            = "Your account has been deactivated, Please seek administrator assistance";
        public static final String INVALID_LOGIN_MOBILELOGINDISABLED            = "Mobile login has been disabled for this account, Please seek administrator assistance";
        public static final String FAILEDTOCOMPLETEPROCESS                      = "Failed to complete the process. Please try again";
    }
    /**
     * Client type sent to the web service; MyGcmListenerService passes this "6" as the
     * clientTypeID of the staff photo request.
     */
    public static final class WebServiceClientTypeID{
        public static final String WEBSERVICE_CLIENTTYPEID_ADMIN                = "6";
    }
    /**
     * Key names under which user, session and server details are stored in preferences. The stored
     * data is found only by these exact strings, so changing one loses any value already saved
     * under the old key. Most use a "pref_key_" prefix, but some are simply their own constant
     * name; both forms must stay as they are.
     */
    public static final class PREFERENCES {
        public static final String KEY_USER_NAME                                = "pref_key_user_name";
        public static final String KEY_USER_PASSWORD                            = "pref_key_user_password";
        public static final String KEY_USER_TOKEN                               = "pref_key_user_token";
        public static final String KEY_USER_ID                                  = "pref_key_user_id";
        public static final String KEY_USER_BRANCH_ID                           = "pref_key_user_branch_id";
        public static final String KEY_USER_ORGANIZATION_ID                     = "pref_key_user_organization_id";
        public static final String KEY_USER_SERVERURL                           = "pref_key_user_serverurl";
        public static final String KEY_IS_ADMIN_USER                            = "KEY_IS_ADMIN_USER";
        public static final String KEY_USER_EMAIL                               = "pref_key_user_email";
        public static final String KEY_USER_MOBILE                              = "pref_key_user_mobile";
        public static final String KEY_USER_DISPLAYNAME                         = "pref_key_userdisplayname";
        public static final String KEY_USER_ORGANIZATIONNAME                    = "pref_key_organizationname";
        public static final String KEY_DEF_SERVER_ID                            = "pref_key_def_server_id";
        public static final String KEY_DEPLOYMENT_LOCATION                      = "KEY_DEPLOYMENT_LOCATION";
        public static final String KEY_RESIDENT_TEXT                            = "KEY_RESIDENT_TEXT";
        public static final String KEY_USERLOCKPIN                              = "KEY_USERLOCKPIN";
    }
    /**
     * Display name of the app and the name of the shared preferences file that the PREFERENCES
     * keys are read from and written to.
     */
    public static final class COMMON{
        public static final String APP_NAME                                     = "Cura Clockin";
        public static final String SHARED_PREF_NAME                             = "HopesPref";
    }
    /**
     * Integer codes for which menu set to show: all items, clock-in only or clock-out only.
     */
    public static final class MENU_CODES{
        public static final int MENU_ALL                                        = 1;
        public static final int MENU_CLOCKIN                                    = 2;
        public static final int MENU_CLOCKOUT                                   = 3;
    }
    /**
     * Button and dialog action labels, kept as plain text rather than resources.
     */
    public static final class ACTION {
        public static final String LOGIN                                        = "Login";
        public static final String CANCEL                                       = "Cancel";
        public static final String SAVE                                         = "Save";
        public static final String DONE                                         = "Done";
        public static final String IGNORECHANGES                                = "Ignore Changes";
        public static final String STAY_ON_THIS_PAGE                            = "Stay on this page";
        public static final String LEAVE_THIS_PAGE                              = "Leave this page";
        public static final String CONTINUE                                     = "Continue";
        public static final String OK                                           = "OK";
        public static final String YES                                          = "Yes";
        public static final String NO                                           = "No";
        public static final String PROCEED                                      = "Proceed";
    }
    /**
     * Single-letter codes for storing a three-state flag as text: "Y" for true, "N" for false and
     * "Z" when no value is set. TRUE is the word form "True".
     */
    public static final class BooleanRepresentationString {
        public static final String TRUE                                         = "True";
        public static final String TRUEREPRESENTATION                           = "Y";
        public static final String FALSEREPRESENTATION                          = "N";
        public static final String NOVALUEREPRESENTATION                        = "Z";
    }
    /**
     * Keys for values kept in the key-value SQLite store, such as offline status, last bulk
     * download time, device identifier and speaker setting.
     */
    public static final class KeyValueSQLiteHelperKeyNames {
        public static final String OFFLINE_STATUS                               = "OFFLINE_STATUS";
        public static final String LASTBULKDOWNLOAD                             = "LASTBULKDOWNLOAD";
        public static final String CURADEVICEIDENTIFIER                         = "CURADEVICEIDENTIFIER";
        public static final String SPEAKER_ENABLE_STATUS                        = "SPEAKER_ENABLE_STATUS";
        public static final String APP_USER_MODE                                = "APP_USER_MODE";
        public static final String KINMODE_ALLOWEDFORMLIST                      = "KINMODE_ALLOWEDFORMLIST";
        public static final String KINMODE_RESIDENTREFNO                        = "KINMODE_RESIDENTREFNO";
    }
    /**
     * Notification identifiers. The server payload's "identifier" field is compared with these,
     * and the same number is used as the Android notification ID and PendingIntent request code.
     * Two entries sharing a value would make their notifications replace each other.
     */
    public final static class NotificationID {
        public static final int NOTIFICATIONID_MYTODOTASKREMINDER               = 2;
        public static final int NOTIFICATIONID_DISCUSSION                       = 3;
        public static final int NOTIFICATIONID_BIRTHDAY                         = 1;
        public static final int NOTIFICATIONID_STAFF_CLOCKINOUT                 = 9;
        public static final int NOTIFICATIONID_DOCTORAPPOINTMENT                = 6;
        public static final int NOTIFICATIONID_DOCTORNOTES                      = 7;
        public static final int LOCALNOTIFICATIONID_BULKDATADOWNLOADSERVICE     = 501;
    }
    /**
     * Unit and time-format labels. The four unit labels are not final, so any code can reassign
     * them at runtime; the two time options are fixed at "12" and "24".
     */
    public static final class MeasurementDescription {
        public static       String Pound                                        = "LBS";
        public static       String Kilogram                                     = "KG";
        public static       String FeetOrInch                                   = "Ft/In";
        public static       String Metric                                       = "M";
        public static final String TimeOption12Hour                             = "12";
        public static final String TimeOption24Hour                             = "24";
    }
    /**
     * Action names for breaks taken by staff without a schedule.
     */
    public static final class STAFF_NOSCHEDULE {
        public static final String BREAKIN                                      = "BreakIn";
        public static final String BREAKOUT                                     = "BreakOut";
    }
    /**
     * Codes for statement texts and lookup categories used on the server; the visitor purpose and
     * evacuation category IDs name the lists that fill MobiApplication's two lookup lists.
     */
    public static final String STATEMENT_GDPR                                   = "STATEMENT_GDPR_CLOCKINAPP";
    public static final String STATEMENT_HEALTHDECLARATION_VISITOR_CLOCKINAPP   = "STATEMENT_HEALTHDECLARATION_VISITOR_CLOCKINAPP";
    public static final String STATEMENT_HEALTHDECLARATION_STAFF_CLOCKINAPP     = "STATEMENT_HEALTHDECLARATION_STAFF_CLOCKINAPP";
    public static final String MN_CLOCKINHISTOY                                 = "MN_CLOCKINHISTOY";
    public static final String VISITOR_PURPOSE_OF_VISIT_CATEGORY_ID             = "CLOCKINAPP_PURPOSEOFVISIT";
    public static final String EVACUATION_PURPOSE_TYPE_CATEGORY_ID              = "CLOCKINAPP_PURPOSEOFEVACUATION";
}
