/*
 * Request body for the CheckStaff call, pairing a session token and client type with the staff ID
 * to look up.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestCheckStaffRetrofit {

    public static final String METHOD_NAME = "ResidentService.svc/CheckStaff";
    public String TokenID;
    public int ClientTypeID;
    public int StaffId;

    public RequestCheckStaffRetrofit(String TokenID, int ClientTypeID, int StaffId) {
        this.TokenID = TokenID;
        this.ClientTypeID = ClientTypeID;
        this.StaffId = StaffId;
    }
}
