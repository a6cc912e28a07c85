/*
 * Turns a SOAP user-list response into a ResponseGetUserListRecord off the UI thread, then reports
 * back through WebServiceInterface on the UI thread. doInBackground walks each child object and
 * copies its named properties into a string map, one map per User. It decrypts only the display
 * name. If anything throws, the partial result is dropped. onPostExecute sends the parserException
 * to onError with the caller's token instead of calling onParse.
 */
package garvotia.com.curaclockin.webservice.parser;

import android.os.AsyncTask;

import java.util.HashMap;

import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.CryptLib;
import garvotia.com.curaclockin.webservice.WebServiceInterface;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetUserListRecord;
import garvotia.com.curaclockin.webservice.responseobject.User;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * @desc This class is used to Parse the get user list record web service
 */
public class ParserGetUserListRecord extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "ParserGetUserListRecord";
    /**
     * Stays null unless doInBackground catches an exception; onPostExecute uses it to pick onError
     * over onParse.
     */
    ParserException parserException = null;
    ResponseGetUserListRecord responseUserListRecord = null;
    private WebServiceInterface callback;
    private SoapObject response;
    /**
     * Caller-supplied request token, handed back unchanged in either callback so the caller can
     * match the result to its request.
     */
    private int token;
    CryptLib _cryptLib;

    public static final String ROOT_USER_ID_LIST = "userIDList";

    public static final String TAG_USERDISPLAYNAME = "UserDisplayName";
    public static final String TAG_USER_NAME = "UserName";
    public static final String TAG_ISNEXTSHIFTUSER = "IsInNextShift";
    public static final String TAG_IMAGEACCESS_URL = "ImageAccessURL";
    public static final String TAG_USER_ID = "UserID";
    public static final String TAG_ISINGROUP = "IsInGroup";
    public static final String TAG_PinNumber="PINNumber";

    /**
     * Text an empty SOAP element gives when its value is turned into a string; such values are
     * stored as an empty string instead.
     */
    private static final String EMPTY_STRING_PROPERTY = "anyType{}";

    /**
     * @param response This is the web service response object
     * @param token    webservice token, this token differ for each request
     * @param callback This interface is used for ui communication
     */
    public ParserGetUserListRecord(SoapObject response, int token, WebServiceInterface callback) {
        this.response = response;
        this.callback = callback;
        this.token = token;
        // The decryptor is fetched once here and reused for every display name in the response.
        _cryptLib= CryptHelper.getCryptLibObj();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Built before the try so that onParse never receives null; a null response yields this
        // object with no users added.
        responseUserListRecord = new ResponseGetUserListRecord();
        try {
            if (response != null) {
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    // Each top-level property is expected to be a SoapObject; any other type ends
                    // the loop with a parser error.
                    SoapObject result = (SoapObject) response.getProperty(i);
                    // Null entries are skipped without creating a User.
                    if (result != null) {
                        HashMap<String, String> objMap = new HashMap<String, String>();
                        for (int j = 0; j < result.getPropertyCount(); j++) {
                            PropertyInfo info = new PropertyInfo();
                            result.getPropertyInfo(j, info);
                            // Properties with a null value get no key in the map, so readers of
                            // the map must handle a missing key as well as an empty string.
                            if (info.getValue() != null) {
                                String value = info.getValue().toString();
                                if (EMPTY_STRING_PROPERTY.equals(value)) {
                                    value = "";
                                }
                                // Only the display name is decrypted; every other field, the PIN
                                // number included, is stored as received.
                                if (CommonFunctions.ifStringsSame(info.getName(), TAG_USERDISPLAYNAME)) {
                                    value=_cryptLib.decrypt(value);
                                }
                                // If a name repeats within one object, the later value replaces
                                // the earlier one in the map.
                                objMap.put(info.getName(), value);
                            }
                        }
                        User user = new User();
                        user.setMapUser(objMap);
                        // One User per non-null child object, passed to setListUsers in response
                        // order.
                        responseUserListRecord.setListUsers(user);
                    }
                }
            }
        } catch (Exception e) {
            parserException = new ParserException(ParserException.ERROR_CODE_PARSER_ISSUE,
                    ParserException.ERROR_MESSAGE_PARSER_ISSUE);
        }
        return null;

    }

    @Override
    protected void onPostExecute(Void result) {
        // AsyncTask runs this on the UI thread after doInBackground returns, so both callbacks run
        // there.
        super.onPostExecute(result);
        if (parserException != null) {
            callback.onError(token, parserException);
        } else {
            callback.onParse(token, responseUserListRecord);
        }
    }

}
