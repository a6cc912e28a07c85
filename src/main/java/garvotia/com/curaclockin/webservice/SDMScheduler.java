/*
 * Groups the request and response shapes for the staff duty-roster service. SDMGetStaffSchedules
 * carries a date range for the roster query, and its ParserGetTemplate receives the JSON reply as
 * a ScheduleResult plus a ResponseStatus. SDMSaveStaffSchedule carries one clock-in or clock-out
 * record. WSDataSchedule is the per-shift record the lists hold. Its helpers turn the server time
 * strings into a display label and read ScheduleStatusCode to tell which clock action is still
 * open. Each FIELD_ constant pairs a request field with its key name, and METHOD_NAME holds the
 * service path for the call.
 */
package garvotia.com.curaclockin.webservice;

import android.content.Context;
import android.text.format.DateUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class SDMScheduler {

    public static class SDMGetStaffSchedules extends RequestWebservice {
        public String scheduleFrom;
        public String scheduleTo;

        /**
         * Key names paired with scheduleFrom and scheduleTo. They are instance fields, not static,
         * so each request object carries its own copy.
         */
        public final String FIELD_SCHEDULEFROM = "ScheduleFrom", FIELD_SCHEDULETO = "ScheduleTo";
        public final String METHOD_NAME = "/ResidentService.svc/GetMyDutyRosterRecord";

        public SDMGetStaffSchedules(Context context) {
            super(context);
        }

        /**
         * Target type for parsing the roster reply: Result holds the schedule lists and Status the
         * server outcome. Result starts as null, so it stays null when the parsed JSON has no
         * result.
         */
        public static class ParserGetTemplate {
            public ScheduleResult Result = null;
            public ResponseStatus Status;
        }
    }

    /**
     * An inner (non-static) class, so creating one with new needs an enclosing SDMScheduler
     * instance.
     */
    public class ScheduleResult implements Serializable {

        @Expose
        @SerializedName("History")
        public ArrayList<WSDataSchedule> History = null;

        @Expose
        @SerializedName("HistoryWithoutShift")
        public ArrayList<WSDataSchedule> HistoryWithoutShift = null;

    }

    public static class WSDataSchedule {
        public boolean isWithoutShift;
        public String ClockedInLocation;
        public String ClockedInLocationLatitude;
        public String ClockedInLocationLongitude;
        public int ClockedInLocationTolerance;
        public String ClockedInRemarks;
        public String ClockedInTime;
        public int ClockedInTimeTolerance;
        public String ClockedOutLocation;
        public String ClockedOutLocationLatitude;
        public String ClockedOutLocationLongitude;
        public int ClockedOutLocationTolerance;
        public String ClockedOutRemarks;
        public String ClockedOutTime;
        public int ClockedOutTimeTolerance;
        public String Latitude;
        public String Longitude;
        public String LocationName;
        public String ScheduleDetail;
        public String ScheduleLocationDetail;
        public int ScheduleID;
        public String ScheduleStatusCode;
        public String ShiftEndTime;
        public String ShiftID;
        public String ShiftName;
        public String ShiftStartTime;
        public String StaffUserID;
        public int ScheduledByStaffUserID;
        public String ScheduledByStaffName;
        public String ScheduledByStaffContactNo;
        public SDMResidentDetailsContainer.DataContractPatientProfileBase ScheduledForPatient;
        public int LeaveId;

        /**
         * Builds "start - end" from the two server time strings. The start shows the time alone
         * when the shift starts on the device's current day, and the full date-time otherwise. The
         * end shows the time alone when it falls on the same date as the start. For example, a
         * shift running from 22:00 yesterday to 06:00 today shows full date-times on both sides,
         * while a 09:00 to 17:00 shift today shows only the two times.
         */
        public String getDisplayName() {
            Calendar cStart = CommonUtils.convertServerDateTimeStringToCalendar(this.ShiftStartTime);
            Calendar cEnd = CommonUtils.convertServerDateTimeStringToCalendar(this.ShiftEndTime);
            String shiftStart = DateUtils.isToday(cStart.getTimeInMillis()) ? CommonUtils.convertServertoClientTimeStr(this.ShiftStartTime) : CommonUtils.convertServerDateTimeStringToClientString(this.ShiftStartTime);
            String shiftEnd = CommonFunctions.ifDateSame(cStart, cEnd) ? CommonUtils.convertServertoClientTimeStr(this.ShiftEndTime) : CommonUtils.convertServerDateTimeStringToClientString(this.ShiftEndTime);
            return String.format("%s - %s", shiftStart, shiftEnd);
        }

        /**
         * Pending unless the status is CLOCKEDIN, CLOCKEDOUT or NOSHOW, so any other code counts
         * as still awaiting clock-in.
         */
        public boolean isClockedInPending() {
            return !(CommonFunctions.ifStringsSame(this.ScheduleStatusCode, "CLOCKEDIN") || CommonFunctions.ifStringsSame(this.ScheduleStatusCode, "CLOCKEDOUT") || CommonFunctions.ifStringsSame(this.ScheduleStatusCode, "NOSHOW"));
        }

        /**
         * Drops CLOCKEDIN from the list above. A CLOCKEDIN shift is therefore pending clock-out
         * but not clock-in, while a shift with any other unlisted code reports both as pending.
         */
        public boolean isClockedOutPending() {
            return !(CommonFunctions.ifStringsSame(this.ScheduleStatusCode, "CLOCKEDOUT") || CommonFunctions.ifStringsSame(this.ScheduleStatusCode, "NOSHOW"));
        }
    }

    /**
     * Reply holding leave entries and shift entries as separate WSDataSchedule lists, plus the
     * list of leave colour codes.
     */
    public class WSDataScheduleRepsond {
        public ArrayList<WSDataSchedule> ScheduleLeavelst;
        public ArrayList<WSDataSchedule> ScheduleShiftlst;
        public ArrayList<WSDataLeaveColorCode> LeaveColorCodelst;
    }

    public class WSDataLeaveColorCode {
        public int LeaveMasterId;
        public String LeaveCode;
        public String LeaveDescription;
        public String LeaveColorCode;
    }

    /**
     * A single request shape serves both clock-in and clock-out. clockInOutFlag tells the two
     * apart, and the location and remark fields describe whichever action is being saved.
     */
    public static class SDMSaveStaffSchedule extends RequestWebservice {
        public int scheduleID;
        public String clockInOutFlag;
        public String clockedLocation;
        public String clockedLocationLatitude;
        public String clockedLocationLongitude;
        public String clockedRemarks;
        public String clockOutTime;

        /**
         * Each key pairs one-to-one with a field above, for example FIELD_CLOCK_OUT_TIME with
         * clockOutTime.
         */
        public final String FIELD_SCHEDULEID = "ScheduleID", FIELD_CLOCKINOUTFLAG = "ClockInOutFlag", FIELD_CLOCKEDLOCATION = "ClockedLocation", FIELD_CLOCKEDLOCATIONLATITUDE = "ClockedLocationLatitude", FIELD_CLOCKEDLOCATIONLONGITUDE = "ClockedLocationLongitude", FIELD_CLOCKEDREMARKS = "ClockedRemarks", FIELD_CLOCK_OUT_TIME = "ClockOutTime";
        public final String METHOD_NAME = "/ResidentService.svc/SaveMyDutyScheduleClockedInOutRecord";

        public SDMSaveStaffSchedule(Context context) {
            super(context);
        }
    }
}
