/*
 * Callback contract for SOAP handlers: onResponse receives the raw status and SOAP result, onParse
 * the parsed Response, and onError a failure, each tagged with the caller's serviceID.
 */
package garvotia.com.curaclockin.webservice;

import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.webservice.responseobject.Response;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public interface WebServiceInterface {
	void onResponse(ResponseStatus responseStatus, SoapObject methodRoot,
			SoapPrimitive returnValue, String methodName, int serviceID);

	void onParse(int serviceID, Response response);

	void onError(int serviceID, MobiException mobiException);
}
