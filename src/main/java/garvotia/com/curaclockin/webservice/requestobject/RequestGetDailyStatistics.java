/*
 * Request holder for the daily statistics REST call. It keeps the service path, parameter names,
 * token, an int client type and the current date as a string, which nothing here checks for
 * format. Getters and setters expose the values.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

/**
 * Daily statistics rest webservice request
 */
public class RequestGetDailyStatistics extends RequestWebservice {

    /**
     * Service path, starting with a slash, for this call.
     */
    public static final String METHOD_NAME = "/ResidentService.svc/GetTodayStatistics";
    public static final String FIELD_TOKEN_ID = "TokenID";
    public static final String FIELD_CLIENT_TYPE_ID = "ClientTypeID";
    /**
     * Parameter name for currentDate, which is passed through as the caller formatted it.
     */
    public static final String FIELD_CURRENT_DATE = "CurrentDate";
    String tokenID;
    int clientTypeID;
    String currentDate;

    public RequestGetDailyStatistics(Context context, String tokenID, int clientTypeID, String currentDate) {
        // Context goes to RequestWebservice; the other arguments are stored as given.
        super(context);
        this.tokenID = tokenID;
        this.clientTypeID = clientTypeID;
        this.currentDate = currentDate;
    }

    /**
     * @return webserver issued token
     */
    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public int getClientTypeID() {
        return clientTypeID;
    }

    /**
     * @param clientTypeID client type
     */
    public void setClientTypeID(int clientTypeID) {
        this.clientTypeID = clientTypeID;
    }

    /**
     * @return current date
     */
    public String getCurrentDate() {
        return currentDate;
    }

    /**
     * @param currentDate current date
     */
    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }
}
