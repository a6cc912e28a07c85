/*
 * Request body for SaveStaffBreakClockedInOutRecord, linking a break record and a history record
 * with break start and end times.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestStaffBreakInOutRetrofit {

    public static final String METHOD_NAME = "ResidentService.svc/SaveStaffBreakClockedInOutRecord";
    public String TokenID;
    public int ClientTypeID;
    public int BreakRecordId;
    public int HistoryRecordId;
    public String BreakInTime;
    public String BreakOutTime;
    /**
     * Reason starts empty and IsOnPremise false; the constructor never sets them, so callers
     * assign the public fields when needed.
     */
    public String Reason = "";
    public Boolean IsOnPremise = false;

    public RequestStaffBreakInOutRetrofit(String tokenID, int clientTypeID, int breakRecordId, int historyRecordId, String breakInTime, String breakOutTime) {
        this.TokenID = tokenID;
        this.ClientTypeID = clientTypeID;
        this.BreakRecordId = breakRecordId;
        this.HistoryRecordId = historyRecordId;
        this.BreakInTime = breakInTime;
        this.BreakOutTime = breakOutTime;
    }
}
