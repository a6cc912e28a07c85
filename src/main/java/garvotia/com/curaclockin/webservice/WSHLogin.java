/*
 * Sends a login request through WebService.doLogin and turns the SOAP callbacks into calls on an
 * IWSHLogin listener. validateLogin stores the listener and failure message, encrypts the password
 * with CryptHelper and adds a device ID before sending. On success, onResponse keeps the status
 * message as the token and hands the result to ParserLogin, whose onParse callback puts that token
 * on the parsed user. On failure it shows a toast for known error codes, and onError shows either
 * the stored failure message or the exception text. The failure paths in all three callbacks end
 * with IWSHLoginFailed when a listener is set.
 */
package garvotia.com.curaclockin.webservice;

import android.content.Context;

import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.DataHelperDeviceRegistration;
import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.webservice.parser.ParserLogin;
import garvotia.com.curaclockin.webservice.requestobject.RequestLogin;
import garvotia.com.curaclockin.webservice.responseobject.Response;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WSHLogin extends WSHBaseSOAP implements
		WebServiceInterface {
	/**
	 * Set on every validateLogin call, even when the request is then refused; all three callbacks
	 * do nothing while it is null.
	 */
	private IWSHLogin listener = null;
	/**
	 * Shown by onError for the invalid-login code; it is set only when the request is actually
	 * sent.
	 */
	private String mLoginFailedMessage = null;
	/**
	 * Filled in onResponse and copied onto the parsed user in onParse, so onResponse must run
	 * first for the user to carry a token.
	 */
	String newTokenID=null;
	public WSHLogin()
	{	
	}
	/**
	 * Returns a new handler each time, so each login keeps its own listener and token.
	 */
	public static WSHLogin getInstance()
	{
		return new WSHLogin();
	}
	public void validateLogin(Context context, IWSHLogin pListener,String userName, String password, String loginFailedMessage) {
		
		listener = pListener;
		
		// Stops without any callback when the base class refuses the request; the listener has
		// already been stored.
		if (canInvokeServiceReqeust(context, this) == false) {
			return;
		}
		mLoginFailedMessage = loginFailedMessage;
		
		// Only the encrypted password is placed in the request.
		String encrPWD = CryptHelper.getCryptLibObj().encrypt(password);
		String deviceID=DataHelperDeviceRegistration.checkAndCreateCuraDeviceID();
		
		WebService.doLogin(WebServiceConstants.WEBSERVICE.LOGIN, this,
				new RequestLogin(context, userName, encrPWD,"",deviceID));
	}

	/**
	 * Ignores the callback when there is no status or no listener. It acts only on the LOGIN
	 * service ID.
	 */
	@Override
	public void onResponse(ResponseStatus responseStatus, SoapObject methodRoot, SoapPrimitive returnValue, String methodName,
			int serviceID) {
		
		if(responseStatus == null)
			return;
		
		if (listener == null) {
			return;
		}
		
		if (WebServiceConstants.WEBSERVICE.LOGIN == serviceID) {
			// A successful status with a null methodRoot matches neither branch, so the listener
			// hears nothing.
			if ((responseStatus.isSuccess() == true) && (methodRoot != null) ) {
				
				// On success the status message carries the new token, not text for the user.
				newTokenID = responseStatus.getMessage();
				// Passing this lets ParserLogin report the parsed user back through onParse.
				new ParserLogin(methodRoot, serviceID, this).execute();
										
				if(listener!=null){
					// The no-argument success fires here once parsing has been started; the
					// overload that carries the user comes from onParse.
					listener.IWSHLoginSuccess();
				}
			} else if (responseStatus.isSuccess() == false) {

				// Codes E001B, E001MD, E001IA and the licensing code each pick a fixed toast; any
				// other code shows nothing but still reaches IWSHLoginFailed.
				if (CommonFunctions.ifStringsSame(
						responseStatus.getMessage(),
						"E001B")) {
					AppUtils.showToastTransactionStatusMessage(this
							.getContext(), "Your account has been locked, Please seek administrator assistance");

				} else if (CommonFunctions.ifStringsSame(
						responseStatus.getMessage(),"E001MD"))
				{
					AppUtils.showToastTransactionStatusMessage(this
							.getContext(), "Mobile login has been disabled for this account, Please seek administrator assistance");
					
				} else if (CommonFunctions.ifStringsSame(
						responseStatus.getMessage(), "E001IA")) 
				{
					
					AppUtils.showToastTransactionStatusMessage(this.getContext(),"Your account has been deactivated, Please seek administrator assistance");
					
				}
				else if(CommonFunctions.ifStringsSame(responseStatus.getMessage(),WebServiceException.ERROR_CODE_LICENSINGVALIDATIONFAILED)){
					
					AppUtils.showToastTransactionStatusMessage(this.getContext(), WebServiceException.ERROR_MESSAGE_LICENSEVALIDATIONFAILED);
				}
				
				if(listener!=null){
					listener.IWSHLoginFailed();
				}
			}
		} 
	}

	@Override
	public void onParse(int serviceID, Response response) {

		switch (serviceID) {
		case WebServiceConstants.WEBSERVICE.LOGIN:
			if(listener==null){
				return;
			}
			
			// A null parse result counts as a failed login.
			if(response==null){
				listener.IWSHLoginFailed();
				return;
			}
			
			// The cast assumes ParserLogin reports a ResponseLoginUser for LOGIN; any other type
			// throws ClassCastException.
			ResponseLoginUser rspUser=(ResponseLoginUser)response;
			
			if (listener != null) {
				
				if(rspUser!=null){
					// Overwrites TokenID with the token saved in onResponse.
					rspUser.TokenID=newTokenID;
				}
				
				listener.IWSHLoginSuccess(rspUser);
			}
		}
	}

	@Override
	public void onError(int serviceID, MobiException mobiException) {
		
		if (listener == null) {
			return;
		}

		switch (serviceID) {
		case WebServiceConstants.WEBSERVICE.LOGIN:
			if (mobiException != null) {
				// Invalid-login errors show the caller's message; other errors show their own
				// message only when it has visible text.
				if (mobiException.getErrorCode() == WebServiceException.ERROR_CODE_INVALID_LOGIN) {
					AppUtils.showToastTransactionStatusMessage(getContext(),
							mLoginFailedMessage);
				} else {
					if (CommonFunctions.isNullOrEmptyOrWhiteSpace(mobiException
							.getMessage()) == false) {
						AppUtils.showToastTransactionStatusMessage(
								getContext(), mobiException.getMessage());
					}
				}
			}

			if (listener != null) {
				listener.IWSHLoginFailed();
			}
		}
	}

	/**
	 * The no-argument success comes from onResponse, the user-bearing one from onParse, and
	 * failure from any of the three callbacks.
	 */
	public interface IWSHLogin {
		void IWSHLoginSuccess();
		void IWSHLoginSuccess(ResponseLoginUser user);
		void IWSHLoginFailed();
	}
}
