/*
 * Request holder for the resident clocked list REST call. It keeps the service path, the parameter
 * names, and a token and client type, both Strings. Getters and setters expose them.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

/**
 * Resident clocked list rest webservice request
 */
public class RequestGetResidentClockedList extends RequestWebservice {

    /**
     * Service path, starting with a slash, for this call.
     */
    public static final String METHOD_NAME = "/ResidentService.svc/GetResidentClockedList";
    public static final String FIELD_TOKEN_ID = "TokenID";
    public static final String FIELD_CLIENT_TYPE_ID = "ClientTypeID";
    String tokenID;
    String clientTypeID;

    /**
     * @param context
     * @param tokenID      webserver issued token
     * @param clientTypeID client type
     */
    public RequestGetResidentClockedList(Context context, String tokenID, String clientTypeID) {
        // Context goes to RequestWebservice; the token and client type are stored as given.
        super(context);
        this.tokenID = tokenID;
        this.clientTypeID = clientTypeID;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public String getClientTypeID() {
        return clientTypeID;
    }

    public void setClientTypeID(String clientTypeID) {
        this.clientTypeID = clientTypeID;
    }
}
