/*
 * Request holder for the staff clocked list REST call. It keeps the service path, parameter names,
 * token, client type, and start and end dates, all as Strings. Nothing here checks the date format
 * or that the start comes before the end.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

/**
 * Staff clocked rest webservice request
 */
public class RequestGetStaffClockedList extends RequestWebservice {

    /**
     * Service path, starting with a slash, for this call.
     */
    public static final String METHOD_NAME = "/ResidentService.svc/GetStaffClockedList";
    public static final String FIELD_TOKEN_ID = "TokenID";
    public static final String FIELD_CLIENT_TYPE_ID = "ClientTypeID";
    /**
     * Parameter names for the date range held in startDate and endDate.
     */
    public static final String FIELD_START_DATE = "StartDate";
    public static final String FIELD_END_DATE = "EndDate";

    String tokenID;
    String clientTypeID;
    String startDate;
    String endDate;

    /**
     * @param context
     * @param tokenID      webserver issued token
     * @param clientTypeID client type
     * @param startDate    start date
     * @param endDate      end date
     */
    public RequestGetStaffClockedList(Context context, String tokenID, String clientTypeID, String startDate,
                                      String endDate) {
        // Context goes to RequestWebservice; all four values are stored as given.
        super(context);
        this.tokenID = tokenID;
        this.clientTypeID = clientTypeID;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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
