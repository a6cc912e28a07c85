/*
 * Request body for SaveStaffClockedInOutRecord, recording a staff clock-in or clock-out by staff
 * ID and record ID with remarks and time. One constructor leaves BodyTemp and
 * HealthDeclarationQuestionsWithAnswers null; the other fills them. Both take scheduleID as the
 * last argument and overwrite the zero default.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestStaffNoScheduleClockInOutRetrofit {

    public static final String METHOD_NAME = "ResidentService.svc/SaveStaffClockedInOutRecord";
    String TokenID;
    int ClientTypeID;
    int StaffId;
    int ClockInOutID;
    String ClockInOutFlag;
    String ClockedRemarks;
    String ClockInTime;
    public String BodyTemp;
    public String HealthDeclarationQuestionsWithAnswers;
    /**
     * Starts at 0 but each constructor assigns it, so the default only matters if a constructor
     * stops doing so.
     */
    int ScheduleID=0;



    public RequestStaffNoScheduleClockInOutRetrofit(String TokenID, int ClientTypeID, int StaffId, int ClockInOutID, String ClockInOutFlag, String ClockedRemarks, String ClockInTime, int scheduleID) {
        this.TokenID = TokenID;
        this.ClientTypeID = ClientTypeID;
        this.StaffId = StaffId;
        this.ClockInOutID = ClockInOutID;
        this.ClockInOutFlag = ClockInOutFlag;
        this.ClockedRemarks = ClockedRemarks;
        this.ClockInTime = ClockInTime;
        this.ScheduleID = scheduleID;
    }

    /**
     * Argument order differs from the shorter constructor: bodyTemp and the health answers come
     * before scheduleID.
     */
    public RequestStaffNoScheduleClockInOutRetrofit(String TokenID, int ClientTypeID, int StaffId, int ClockInOutID, String ClockInOutFlag,
                                                   String ClockedRemarks, String ClockInTime, String bodyTemp,String healthDeclarationQuestionsWithAnswers, int scheduleID) {
        this.TokenID = TokenID;
        this.ClientTypeID = ClientTypeID;
        this.StaffId = StaffId;
        this.ClockInOutID = ClockInOutID;
        this.ClockInOutFlag = ClockInOutFlag;
        this.ClockedRemarks = ClockedRemarks;
        this.ClockInTime = ClockInTime;
        this.BodyTemp=bodyTemp;
        this.HealthDeclarationQuestionsWithAnswers=healthDeclarationQuestionsWithAnswers;
        this.ScheduleID = scheduleID;
    }
}
