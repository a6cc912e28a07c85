/*
 * Request body for the GetMyDutyRosterRecord call, asking for the duty roster between ScheduleFrom
 * and ScheduleTo. Both bounds are strings passed through unchanged, so their format is set by the
 * caller.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestGetStaffSchedulesRetrofit {

    public static final String METHOD_NAME = "ResidentService.svc/GetMyDutyRosterRecord";
    public String TokenID;
    public int ClientTypeID;
    public String ScheduleFrom;
    public String ScheduleTo;

    public RequestGetStaffSchedulesRetrofit(String TokenID, int ClientTypeID, String ScheduleFrom, String ScheduleTo) {
        this.TokenID = TokenID;
        this.ClientTypeID = ClientTypeID;
        this.ScheduleFrom = ScheduleFrom;
        this.ScheduleTo = ScheduleTo;
    }
}
