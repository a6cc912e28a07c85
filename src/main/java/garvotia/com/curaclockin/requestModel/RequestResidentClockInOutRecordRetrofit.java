/*
 * Request body for SaveResidentClockedInOutRecord, recording one resident's clock-in or clock-out
 * with branch, record ID, flag, remarks and both times. The constructor copies all ten arguments
 * into package-private fields without checks or defaults.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestResidentClockInOutRecordRetrofit {

    public static final String METHOD_NAME = "ResidentService.svc/SaveResidentClockedInOutRecord";
    String TokenID;
    int ClientTypeID;
    int BranchID;
    int ResidentID;
    int ClockInOutID;
    String ClockInOutFlag;
    String ClockedRemarks;
    String ClockInTime;
    String ClockOutTime;
    /**
     * Integer estimate of return time; the constructor stores it with no range check.
     */
    int EstmTimeOfReturn;


    public RequestResidentClockInOutRecordRetrofit(String TokenID, int ClientTypeID, int BranchID, int ResidentID, int ClockInOutID, String ClockInOutFlag, String ClockedRemarks, String ClockInTime, String ClockOutTime, int EstmTimeOfReturn) {
        this.TokenID = TokenID;
        this.ClientTypeID = ClientTypeID;
        this.BranchID = BranchID;
        this.ResidentID = ResidentID;
        this.ClockInOutID = ClockInOutID;
        this.ClockInOutFlag = ClockInOutFlag;
        this.ClockedRemarks = ClockedRemarks;
        this.ClockInTime = ClockInTime;
        this.ClockOutTime = ClockOutTime;
        this.EstmTimeOfReturn = EstmTimeOfReturn;
    }
}
