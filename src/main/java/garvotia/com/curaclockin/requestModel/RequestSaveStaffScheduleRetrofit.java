/*
 * Request bodies for SaveMyDutyScheduleClockedInOutRecord, recording a staff member's scheduled
 * clock-in or clock-out with location and coordinates. Two constructors differ only in whether
 * body temperature and health declaration answers are filled. Both replace an empty or
 * whitespace-only ClockedLocation with "N/A", and the clock-in and clock-out reasons start as
 * "N/A" until a caller sets the public fields.
 */
package garvotia.com.curaclockin.requestModel;

import com.google.android.gms.common.util.Strings;

public class RequestSaveStaffScheduleRetrofit {

    public static final String METHOD_NAME = "ResidentService.svc/SaveMyDutyScheduleClockedInOutRecord";
    public String TokenID;
    public int ClientTypeID;
    public int ScheduleID;
    public String ClockInOutFlag;
    public String ClockedLocation;
    public String ClockedLocationLatitude;
    public String ClockedLocationLongitude;
    public String ClockedRemarks;
    public String ClockOutTime;
    public String StaffUserID;
    /**
     * Left null by the shorter constructor, as is the health declaration field below.
     */
    public String BodyTemp;
    public String HealthDeclarationQuestionsWithAnswers;
    /**
     * Default sent when no reason is assigned after construction.
     */
    public String ReasonForClockIn = "N/A";
    public String ReasonForClockOut = "N/A";

    public RequestSaveStaffScheduleRetrofit(String TokenID, int ClientTypeID, int ScheduleID, String ClockInOutFlag, String ClockedLocation, String ClockedLocationLatitude, String ClockedLocationLongitude, String ClockedRemarks, String ClockOutTime, String StaffUserID) {
        this.TokenID = TokenID;
        this.ClientTypeID = ClientTypeID;
        this.ScheduleID = ScheduleID;
        this.ClockInOutFlag = ClockInOutFlag;
        this.ClockedLocation = ClockedLocation;
        // The field is first set to the argument, then blank text such as "  " is swapped for
        // "N/A" so the request never carries an empty location.
        if (Strings.isEmptyOrWhitespace(ClockedLocation)){
            this.ClockedLocation = "N/A";
        }
        this.ClockedLocationLatitude = ClockedLocationLatitude;
        this.ClockedLocationLongitude = ClockedLocationLongitude;
        this.ClockedRemarks = ClockedRemarks;
        this.ClockOutTime = ClockOutTime;
        this.StaffUserID = StaffUserID;
    }

    /**
     * Extended form of the first constructor that also sets BodyTemp and
     * HealthDeclarationQuestionsWithAnswers; all shared fields get the same handling, including
     * the "N/A" location fallback.
     */
    public RequestSaveStaffScheduleRetrofit(String TokenID, int ClientTypeID, int ScheduleID, String ClockInOutFlag,
                                            String ClockedLocation, String ClockedLocationLatitude, String ClockedLocationLongitude,
                                            String ClockedRemarks, String ClockOutTime, String StaffUserID,String bodyTemp,
                                            String healthDeclarationQuestionsWithAnswers) {
        this.TokenID = TokenID;
        this.ClientTypeID = ClientTypeID;
        this.ScheduleID = ScheduleID;
        this.ClockInOutFlag = ClockInOutFlag;
        this.ClockedLocation = ClockedLocation;
        // Same fallback as the shorter constructor; keep the two in step when changing it.
        if (Strings.isEmptyOrWhitespace(ClockedLocation)){
            this.ClockedLocation = "N/A";
        }
        this.ClockedLocationLatitude = ClockedLocationLatitude;
        this.ClockedLocationLongitude = ClockedLocationLongitude;
        this.ClockedRemarks = ClockedRemarks;
        this.ClockOutTime = ClockOutTime;
        this.StaffUserID = StaffUserID;
        this.BodyTemp=bodyTemp;
        this.HealthDeclarationQuestionsWithAnswers=healthDeclarationQuestionsWithAnswers;
    }
}
