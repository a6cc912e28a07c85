/*
 * Static helpers that pull the success flag and message out of a server reply. getResponseStatus
 * reads them from a SOAP object's named properties. getJSONResponseStatus reads them from the
 * Status member of a JSON body parsed with Gson into GenericResponse.
 */
package garvotia.com.curaclockin.webservice.parser;

import com.google.gson.Gson;

import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.responseobject.GenericResponse;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ParserUtils {
	private static final String STATUS_REMOTEWIPEACTIVATED = "RemoteWipeActivated";
	private static String TAG = "ParserUtils";
	private static final String STATUS_SUCCESS = "Success";
	private static final String STATUS_MESSAGE = "Message";

	/**
	 * Scans every property, so if a name repeats, the last value wins, and names other than the
	 * three status fields are ignored. Success goes through Boolean.valueOf, so "true" in any case
	 * gives true and any other text gives false. A null value for one of these fields throws,
	 * because nothing here catches it.
	 */
	public static ResponseStatus getResponseStatus(SoapObject response) {
		ResponseStatus status = new ResponseStatus();
		for (int j = 0; j < response.getPropertyCount(); j++) {
			PropertyInfo info = new PropertyInfo();
			response.getPropertyInfo(j, info);
			if (info.name.equals(STATUS_SUCCESS)) {
				status.setSuccess(Boolean.valueOf(info.getValue().toString()));
			} else if (info.name.equals(STATUS_MESSAGE)) {
				status.setMessage(info.getValue().toString());
			} else if (info.name.equals(STATUS_REMOTEWIPEACTIVATED)) {
				status.RemoteWipeActivated=CommonFunctions.convertToString(info.getValue().toString());
			}

		}
		return status;
	}

	/**
	 * Message starts as "", so a body without Status returns a non-null status with an empty
	 * message and the success flag as ResponseStatus initialises it. Null or empty input makes
	 * Gson return null, and the resulting exception is swallowed like malformed JSON, so the
	 * method returns null.
	 */
	public static ResponseStatus getJSONResponseStatus(String response) {
		try {
			ResponseStatus responseStatus = new ResponseStatus();
			responseStatus.setMessage("");
			Gson gson = new Gson();
			GenericResponse json = gson.fromJson(response, GenericResponse.class);
			if (json.Status != null) {
				responseStatus.setSuccess(json.Status.isSuccess());
				responseStatus.setMessage(json.Status.getMessage());
			}
			return responseStatus;
		} catch (Exception e) {
		}
		return null;
	}
}
