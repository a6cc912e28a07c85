/*
 * Request body for the CheckInResidentsByLocation service call, carrying the session token, client
 * type and clocked coordinates.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestCheckInResidentsByLocation {

    public static final String METHOD_NAME = "ResidentService.svc/CheckInResidentsByLocation";
    public String TokenID;
    public int ClientTypeID;
    public String ClockedLocationLatitude;
    public String ClockedLocationLongitude;
    /**
     * Fixed remark sent with every request unless a caller overwrites this public field.
     */
    public String ClockedRemarks = "Check In by location";

    public RequestCheckInResidentsByLocation(String tokenid, int ClientTypeID, String ClockedLocationLatitude, String ClockedLocationLongitude) {
        this.TokenID = tokenid;
        this.ClientTypeID = ClientTypeID;
        this.ClockedLocationLatitude = ClockedLocationLatitude;
        this.ClockedLocationLongitude = ClockedLocationLongitude;
    }
}
