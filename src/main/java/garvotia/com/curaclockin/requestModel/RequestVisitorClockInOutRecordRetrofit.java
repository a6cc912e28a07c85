/*
 * Request body for SaveVisitorClockedInOutRecord, recording one visitor's clock-in or clock-out
 * with identity, visit purpose, car number, temperature, times and health declaration answers. The
 * single constructor copies all fourteen arguments; ScheduleID is not among them and stays 0
 * unless a caller sets the public field.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestVisitorClockInOutRecordRetrofit {

    public static final String METHOD_NAME = "ResidentService.svc/SaveVisitorClockedInOutRecord";
    String TokenID;
    int ClientTypeID;
    int BranchID;
    String VisitorName;
    String VisitorPhnNo;
    /**
     * Purpose of visit is an integer code, not text.
     */
    int VisitorPurposeOfVisit;
    String VisitorCarNo;
    int ClockInOutID;
    String ClockInOutFlag;
    String ClockedRemarks;
    /**
     * Body temperature travels as a string, so no numeric validation happens here.
     */
    String BodyTemp;
    String ClockInTime;
    String ClockOutTime;
    /**
     * Health declaration answers are sent as one string prepared by the caller.
     */
    String HealthDeclarationQuestionsWithAnswers;
    public int ScheduleID=0;

    public RequestVisitorClockInOutRecordRetrofit(String TokenID, int ClientTypeID, int BranchID,
                                                 String VisitorName, String VisitorPhnNo,
                                                 int VisitorPurposeOfVisit, String VisitorCarNo,
                                                 int ClockInOutID, String ClockInOutFlag,
                                                 String ClockedRemarks, String BodyTemp,
                                                 String ClockInTime, String ClockOutTime,
                                                 String HealthDeclarationQuestionsWithAnswers) {
        this.TokenID = TokenID;
        this.ClientTypeID = ClientTypeID;
        this.BranchID = BranchID;
        this.VisitorName = VisitorName;
        this.VisitorPhnNo = VisitorPhnNo;
        this.VisitorPurposeOfVisit = VisitorPurposeOfVisit;
        this.VisitorCarNo = VisitorCarNo;
        this.ClockInOutID = ClockInOutID;
        this.ClockInOutFlag = ClockInOutFlag;
        this.ClockedRemarks = ClockedRemarks;
        this.BodyTemp = BodyTemp;
        this.ClockInTime = ClockInTime;
        this.ClockOutTime = ClockOutTime;
        this.HealthDeclarationQuestionsWithAnswers = HealthDeclarationQuestionsWithAnswers;
    }
}
