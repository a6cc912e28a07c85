/*
 * Defines the callback contract for web service calls: the raw SOAP response, the parsed result
 * and errors, each carrying the caller's requestId so one listener can tell several requests
 * apart.
 */
package garvotia.com.curaclockin;

import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.responseobject.Response;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public interface WebServiceInterface {
    public void onResponse(ResponseStatus status, SoapObject responseBody, SoapPrimitive primitive, String webMethod,
                           int requestId);

    public void onParse(int requestId, Response response);

    public void onError(int requestId, MobiException ex);
}
