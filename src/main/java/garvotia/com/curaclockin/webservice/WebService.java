/*
 * Builds ksoap2 SOAP requests for login, logout and the branch user list, and runs each through a
 * WebServiceAsyncTask. The task is given the caller's WebServiceInterface and serviceID. Each
 * method names the operation and its matching SOAP action, adds the request fields as properties,
 * and starts the task. Only the branch user list consults the cache first.
 */
package garvotia.com.curaclockin.webservice;

import garvotia.com.curaclockin.utils.WebServiceCacheHelper;
import garvotia.com.curaclockin.webservice.invokers.WebServiceAsyncTask;
import garvotia.com.curaclockin.webservice.requestobject.RequestGetBranchUserListRecord;
import garvotia.com.curaclockin.webservice.requestobject.RequestLogin;
import garvotia.com.curaclockin.webservice.requestobject.RequestLogout;

import org.ksoap2.serialization.SoapObject;

public class WebService {
	public static void doLogin(int serviceID,
			WebServiceInterface webServiceInterface, RequestLogin requestLogin) {
		SoapObject methodRoot = new SoapObject(
				"http://tempuri.org/",
				"Login");

		// Property names must match the server's Login parameters; the password is passed on as
		// given, already encrypted by WSHLogin.
		methodRoot.addProperty("UserName", requestLogin.getUserName());
		methodRoot.addProperty("Password", requestLogin.getPassword());
		methodRoot.addProperty("OrganizationID",
				requestLogin.getOrganizationId());
		methodRoot.addProperty("DeviceID", requestLogin.getDeviceId());
		new WebServiceAsyncTask(methodRoot,
				"http://tempuri.org/IPatientService/Login",
				webServiceInterface, serviceID, requestLogin.context).execute();
	}
	
	public static void doLogout(int serviceID,WebServiceInterface webServiceInterface,RequestLogout requestLogout){
		SoapObject methodRoot = new SoapObject(
				"http://tempuri.org/",
				"Logout");

		methodRoot.addProperty("TokenID", requestLogout.tokenId);
		new WebServiceAsyncTask(methodRoot,
				"http://tempuri.org/IPatientService/Logout",
				webServiceInterface, serviceID, requestLogout.context).execute();
		
	}
	
	public static void doGetBranchUserListRecord(int serviceID,WebServiceInterface webServiceInterface,
			RequestGetBranchUserListRecord requestGetBranchUserListRecord,
			boolean isHardRefresh) {
		
		// When the cache helper returns true, the method stops without a network request; the
		// lookup uses serviceID and userId, and isHardRefresh is passed to the helper.
		if(WebServiceCacheHelper.GetSoapCachedResponse(serviceID,
				"", requestGetBranchUserListRecord.userId,
				"",
				webServiceInterface, isHardRefresh) == true)
		{
			return;
		}
		
		SoapObject methodRoot = new SoapObject(
				"http://tempuri.org/",
				"GetBranchUserListRecord");
		
		// Only the token is sent, so userId serves here only as the cache lookup value.
		methodRoot.addProperty("TokenID", requestGetBranchUserListRecord.tokenId);
		
		WebServiceAsyncTask asyncTask = new WebServiceAsyncTask(methodRoot,
				"http://tempuri.org/IPatientService/GetBranchUserListRecord",
				webServiceInterface, serviceID, requestGetBranchUserListRecord.context);
		// This task alone is flagged to require the XML response; the login and logout tasks leave
		// the flag unset.
		asyncTask.isXMLReponseRequired = true;
		asyncTask.execute();
	}
	
}
