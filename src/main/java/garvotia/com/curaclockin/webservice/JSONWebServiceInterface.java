/*
 * Callbacks for a JSON web service call, keyed by an int code: raw response text with a status,
 * the parsed Response, or a status with a MobiException.
 */
package garvotia.com.curaclockin.webservice;

import garvotia.com.curaclockin.utils.MobiException;
import garvotia.com.curaclockin.webservice.responseobject.Response;

public interface JSONWebServiceInterface {
    public void onJSONResponse(ResponseStatus status, String response, int jsonWebServiceCode);
    public void onJSONParse(int jsonWebServiceCode , Response parsedResponse);
    public void onJSONError(ResponseStatus status, int jsonWebServiceCode, MobiException exception);
}
