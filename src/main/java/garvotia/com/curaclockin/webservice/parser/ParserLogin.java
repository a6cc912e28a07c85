/*
 * Parses the LoginUser object of a SOAP login response into a ResponseLoginUser on a background
 * thread, then reports to WebServiceInterface on the UI thread. Each child property is matched by
 * name, and the display name, user name and email are decrypted. The nested MasterLabelSettingLst
 * is searched for the Resident/Patient/Client label to fill ResidentText. Errors in that label
 * search are logged and ignored. Any other exception makes onPostExecute call onError with the
 * request token instead of onParse.
 */
package garvotia.com.curaclockin.webservice.parser;

import android.os.AsyncTask;
import android.util.Log;

import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.CryptLib;
import garvotia.com.curaclockin.webservice.ResponseLoginUser;
import garvotia.com.curaclockin.webservice.WebServiceInterface;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ParserLogin extends AsyncTask<Void, Void, Void> {

	private static final String TAG = "ParserLogin";
	/**
	 * Result object, filled field by field in doInBackground and passed to onParse.
	 */
	ResponseLoginUser user = null;
	/**
	 * Non-null only after an exception outside the label-settings block; it decides which callback
	 * fires.
	 */
	ParserException parserException = null;
	private WebServiceInterface callback;
	private SoapObject response;
	private int token;
    CryptLib _cryptLib;

	/**
	 * Name of the child property of the response that holds the user fields.
	 */
	public static final String ROOT_LOGIN_USER = "LoginUser";

	private static final String TAG_USER_ID = "UserID";
	private static final String TAG_USER_DISPLAYNAME = "DisplayName";
	private static final String TAG_USER_NAME = "UserName";

	private static final String TAG_ADMIN_ACCESS = "CanAccessCuraClockin";

	private static final String TAG_USER_EMAIL_ADDRESS = "EmailAddress";
	private static final String TAG_USER_MOBILE_NUMBER = "MobileNumber";
	private static final String TAG_USER_ORGANIZATION_ID = "UserOrganizationID";
	private static final String TAG_USER_BRANCH_ID = "UserBranchID";
	private static final String TAG_USER_USER_ROLE_ID = "UserRoleID";
	private static final String TAG_USER_ORGANIZATION_NAME = "OrganizationName";
	private static final String TAG_USERLOCKPIN = "UserLockPin";
    private static final String TAG_MasterLabelSettingLst="MasterLabelSettingLst";
    /**
     * Label key searched for inside the master label settings, compared ignoring case; the
     * property after it supplies ResidentText.
     */
    private static final String TAG_ResidentText="Resident/Patient/Client";
	public ParserLogin(SoapObject response, int token, WebServiceInterface callback) {
		this.response = response;
		this.callback = callback;
		this.token = token;
        _cryptLib=CryptHelper.getCryptLibObj();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Created before the try, so a null response or a missing LoginUser still reaches onParse
		// as an object with no fields set.
		user = new ResponseLoginUser();
		try {
			if (response != null) {
				// If this property is not a SoapObject, the cast throws and the outer catch
				// reports a parser error.
				SoapObject loginUser = (SoapObject) response.getProperty(ROOT_LOGIN_USER);
				if (loginUser != null) {
					for (int i = 0; i < loginUser.getPropertyCount(); i++) {
						PropertyInfo info = new PropertyInfo();
						loginUser.getPropertyInfo(i, info);
                        // Each value is converted once here; most branches store it as is and only
                        // three decrypt it.
                        String value= CommonFunctions.convertToString(info.getValue());
						// Names are compared case-sensitively, except MasterLabelSettingLst, which
						// uses equalsIgnoreCase; unmatched names are ignored.
						if (info.name.equals(TAG_USER_ID)) {
							user.setUserId(value);
						} else if (info.name.equals(TAG_USER_DISPLAYNAME)) {
                            // Display name, user name and email arrive encrypted and are decrypted
                            // before storing; if decryption throws, the whole login parse fails.
                            user.UserDisplayName =_cryptLib.decrypt(value);
						} else if (info.name.equals(TAG_USER_NAME)) {
                            user.setUserName(_cryptLib.decrypt(value));
						} else if (info.name.equals(TAG_USER_BRANCH_ID)) {
							user.setUserBranchID(value);
						} else if (info.name.equals(TAG_USER_ORGANIZATION_ID)) {
							user.setUserOrganizationID(value);
						} else if (info.name.equals(TAG_USER_EMAIL_ADDRESS)) {
                            user.setEmailAddress(_cryptLib.decrypt(value));
						} else if (info.name.equals(TAG_USER_MOBILE_NUMBER)) {
                            // The mobile number is set to an empty string whatever value the
                            // server sent.
                            user.setMobileNumber("");
						} else if (info.name.equals((TAG_USER_ORGANIZATION_NAME))) {
                            user.OrganizationName = value;
						} else if (info.name.equals((TAG_USERLOCKPIN))) {
                            user.UserLockPin = value;
                        } else if (info.name.equals((TAG_ADMIN_ACCESS))) {
							user.CanAccessCuraClockin = value;
						} else if (info.name.equalsIgnoreCase(TAG_MasterLabelSettingLst)) {
                            // This inner try keeps a malformed label list from failing the login:
                            // the error is logged and parsing goes on with the next top-level
                            // property.
                            try {
                                SoapObject masterLabelSettingList = (SoapObject) info.getValue();

                                for (int j = 0; j < masterLabelSettingList.getPropertyCount(); j++) {

                                    PropertyInfo infoLabelSettings = new PropertyInfo();
                                    masterLabelSettingList.getPropertyInfo(j, infoLabelSettings);

                                    // Each list entry must itself be a SoapObject; otherwise the
                                    // cast throws into the inner catch and the remaining entries
                                    // are skipped.
                                    SoapObject masterLabelSetting = (SoapObject) infoLabelSettings.getValue();

                                    for (int k = 0; k < masterLabelSetting.getPropertyCount(); k++) {
                                        PropertyInfo infoLabelPropertyInfo = new PropertyInfo();
                                        masterLabelSetting.getPropertyInfo(k, infoLabelPropertyInfo);

                                        // Every property value is tested as a possible key. For
                                        // example, properties ["Resident/Patient/Client",
                                        // "Client"] match at k=0, and the value at k=1, "Client",
                                        // becomes ResidentText.
                                        String labelKey=CommonFunctions.convertToString(infoLabelPropertyInfo.getValue());
                                       if(TAG_ResidentText.equalsIgnoreCase(labelKey)){
                                           PropertyInfo labelvaluePropertyInfo = new PropertyInfo();
                                           // The bounds check stops a key in the last position
                                           // from reading past the end; in that case ResidentText
                                           // keeps its earlier value. If several entries match,
                                           // the last one wins.
                                           if(masterLabelSetting.getPropertyCount()>k+1)
                                           {
                                               masterLabelSetting.getPropertyInfo(k+1, labelvaluePropertyInfo);
                                               String labelvalue=CommonFunctions.convertToString(labelvaluePropertyInfo.getValue());
                                               user.ResidentText=labelvalue;
                                           }
                                       }
                                    }
                                }
                            } catch (Exception ex) {
                                Log.e(TAG,ex.getMessage(),ex);
                            }
                        }
					}
				}
			}
		} catch (Exception exc) {
			// Any exception outside the label block, including a failed cast or decryption,
			// becomes the generic E010 parser error.
			exc.printStackTrace();
			parserException = new ParserException(ParserException.ERROR_CODE_PARSER_ISSUE,
					ParserException.ERROR_MESSAGE_PARSER_ISSUE);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread once doInBackground has finished.
		super.onPostExecute(result);
		if (parserException != null) {
			callback.onError(token, parserException);
		} else {
			callback.onParse(token, user);
		}
	}
}
