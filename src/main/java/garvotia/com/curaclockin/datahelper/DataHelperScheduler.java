package garvotia.com.curaclockin.datahelper;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.CryptLib;
import garvotia.com.curaclockin.utils.SortHelper;
import garvotia.com.curaclockin.webservice.SDMScheduler.WSDataSchedule;

public class DataHelperScheduler {

	public static final int DefaultLocationToleranceInMeter = 300;
	/**
	 * 2 * 60 = 120 minutes. A stored tolerance of 0 means use these defaults, and -1 means skip
	 * that validation.
	 */
	public static final int DefaultTimeToleranceInMinutes = 2 * 60;
	public static final int NoLocationToleranceValidation = -1;
	public static final int NoTimeToleranceValidation = -1;

	public static final String SCHEDULEDTASKSTATUSCODE_SCHEDULED = "SCHEDULED";
	/**
	 * The CHECKEDIN and CHECKEDOUT constants hold the server codes "CLOCKEDIN" and "CLOCKEDOUT".
	 */
	public static final String SCHEDULEDTASKSTATUSCODE_CHECKEDIN = "CLOCKEDIN";
	public static final String SCHEDULEDTASKSTATUSCODE_CHECKEDOUT = "CLOCKEDOUT";
	public static final String SCHEDULEDTASKSTATUSCODE_NOSHOW = "NOSHOW";
	public static final String SCHEDULEDTASKSTATUSCODE_REJECTED = "REJECTED";
	
	public static final String SCHEDULEDTASKSTATUSCODE_SCHEDULED_DESC = "Scheduled";
	public static final String SCHEDULEDTASKSTATUSCODE_CHECKEDIN_DESC = "Clocked in";
	public static final String SCHEDULEDTASKSTATUSCODE_CHECKEDOUT_DESC = "Clocked out";
	/**
	 * REJECTED has no description, so getScheduleActionDesc returns "" for it and for any unknown
	 * code.
	 */
	public static final String SCHEDULEDTASKSTATUSCODE_NOSHOW_DESC = "No Show";	

	/**
	 * To create a list of StaffSchedule that are allowed for user actions
	 * (no status code, scheduled or clocked in)
	 * 
	 * @return : with the List fetched with StaffSchedule that may be allowed for
	 *         user actions
	 */
	public static ArrayList<WSDataSchedule> getActionableStaffSchedule(
			ArrayList<WSDataSchedule> staffSchedule) {

		// Always returns a new list, never null. A blank status counts as actionable.
		ArrayList<WSDataSchedule> sch = new ArrayList<WSDataSchedule>();

		if (staffSchedule == null)
			return sch;

		for (WSDataSchedule staffItem : staffSchedule) {
			if (CommonFunctions.isNullOrEmptyOrWhiteSpace(staffItem.ScheduleStatusCode)
					|| CommonFunctions.ifStringsSame(staffItem.ScheduleStatusCode,	SCHEDULEDTASKSTATUSCODE_SCHEDULED) 
					|| CommonFunctions.ifStringsSame(staffItem.ScheduleStatusCode, SCHEDULEDTASKSTATUSCODE_CHECKEDIN)) {
				sch.add(staffItem);
			}
		}
		return sch;
	}

	
	/**
	 * Checks the time tolerance and return flag, If Validation is not
	 * required (if the tolerance is -1), then automatically set to
	 * valid and returned result
	 * 
	 * @param timeTolerance
	 * @param scheduleTime
	 * @param userActionTime
	 * @return
	 */
	private static boolean isTimeToleranceValid(int timeTolerance,
			Calendar scheduleTime, Calendar userActionTime) {
		boolean returnResult = false;
		// The 0-to-default swap happens before the -1 check. A stored 0 therefore means 120
		// minutes, not "no validation".
		if (timeTolerance == 0) // default case
			timeTolerance = DefaultTimeToleranceInMinutes;

		if (timeTolerance == NoTimeToleranceValidation)
			returnResult = true;
		else {
			// When validation applies and either time is null, the result is false.
			if (scheduleTime != null && userActionTime != null) {

				long schTimeDifference = CommonUtils.getDifferenceInMinutes(scheduleTime, userActionTime);
				if (schTimeDifference < 0)
					schTimeDifference *= -1;

				// Direction does not matter and the bound is inclusive. With a schedule at 09:00
				// and 120 minutes of tolerance, 07:00 and 11:00 are valid, while 11:01 is not.
				returnResult = schTimeDifference <= timeTolerance;
			}
		}
		return returnResult;
	}

	/**
	 * Finds the single actionable schedule that is in range of, or within
	 * time tolerance of, the given time
	 * 
	 * @return : the schedule found, or null if none
	 */
	public static WSDataSchedule getSingleScheduleCloseToAction(
			Calendar currentTime,
			ArrayList<WSDataSchedule> schClockedInAndScheduled,
			ArrayList<WSDataSchedule> schNoShowAndRejected) {

		if (currentTime == null)
			return null;

		if (schClockedInAndScheduled == null)
			schClockedInAndScheduled = new ArrayList<WSDataSchedule>();
		if (schNoShowAndRejected == null)
			schNoShowAndRejected = new ArrayList<WSDataSchedule>();

		if (schClockedInAndScheduled.size() == 0
				&& schNoShowAndRejected.size() == 0)
			return null;

		// #region Sort List

		// Sorting the lists
		Collections.sort(schClockedInAndScheduled,
				new SortHelper.StaffSchedulesAscending());
		Collections.sort(schNoShowAndRejected,
				new SortHelper.StaffSchedulesAscending());

		// #endregion Sort List

		// #region Processing

		boolean isScheduleValid = false;
		// The first schedule within tolerance is kept until no later schedule is found in range
		WSDataSchedule toleranceSchedule = null;

		// Only schClockedInAndScheduled is searched. schNoShowAndRejected only affects the
		// empty-lists check above.
		for (WSDataSchedule ss : schClockedInAndScheduled) {

			// Validating the Schedule code
			if (!(CommonFunctions.isNullOrEmptyOrWhiteSpace(ss.ScheduleStatusCode)
				|| CommonFunctions.ifStringsSame(ss.ScheduleStatusCode, SCHEDULEDTASKSTATUSCODE_SCHEDULED) 
				|| CommonFunctions.ifStringsSame(ss.ScheduleStatusCode,SCHEDULEDTASKSTATUSCODE_CHECKEDIN)))
				continue;

			// Iterate through the entire list to check if we can get a schedule in range
			Calendar schStart = CommonUtils
					.convertServerDateTimeStringToCalendar(ss.ShiftStartTime);
			Calendar schEnd = CommonUtils
					.convertServerDateTimeStringToCalendar(ss.ShiftEndTime);

			// a. If selected time after schedule start time but before schedule end time 
			// then - safely select the first found
			// b. If selected time before schedule start time or after schedule end time then 
			// further process
			long userTimeMillisec = currentTime.getTimeInMillis();
			// Both ends are inclusive.
			if (userTimeMillisec >= schStart.getTimeInMillis()
					&& userTimeMillisec <= schEnd.getTimeInMillis()) { // Finds in range
				// A blank status passes the filter above but is never returned here. It can still
				// be picked through tolerance below.
				if (CommonFunctions.ifStringsSame(ss.ScheduleStatusCode,SCHEDULEDTASKSTATUSCODE_SCHEDULED) 
						|| CommonFunctions.ifStringsSame(ss.ScheduleStatusCode,SCHEDULEDTASKSTATUSCODE_CHECKEDIN))
					return ss;
			}
			
			// Finds valid schedule based on time tolerance
			isScheduleValid = isTimeToleranceValid(ss.ClockedInTimeTolerance, schStart, currentTime);
			if (!isScheduleValid) // Check the end time tolerance
				isScheduleValid = isTimeToleranceValid(ss.ClockedOutTimeTolerance, schEnd, currentTime);

			// Only the first tolerance match is kept. A later schedule that is in range still wins
			// through the early return.
			if (isScheduleValid && toleranceSchedule == null)
				toleranceSchedule = ss;
		}

		// #endregion Processing

		// No schedule was found in range: the first within tolerance, or null if none
		return toleranceSchedule;
	}

	/**
	 * Checks if the Current Time falls within the given schedule time
	 * 
	 * @param currentSchedule
	 * @return
	 */
	public static boolean isCurrentTimeWithinScheduleTime(WSDataSchedule currentSchedule) {
		// Uses the device clock, and both ends are inclusive.
		if (currentSchedule == null)
			return false;

		Calendar schStart = CommonUtils.convertServerDateTimeStringToCalendar(currentSchedule.ShiftStartTime);
		Calendar schEnd = CommonUtils.convertServerDateTimeStringToCalendar(currentSchedule.ShiftEndTime);

		// Parameters 
		long userTimeMillisec = Calendar.getInstance().getTimeInMillis();

		// Checking if the current time is within the schedule start and end
		return userTimeMillisec >= schStart.getTimeInMillis()
				&& userTimeMillisec <= schEnd.getTimeInMillis();
	}
	
	/**
	 * pass a description of the given schedule action code
	 * 
	 * @param scheduleStatusCode
	 * @return
	 */
	public static String getScheduleActionDesc(String scheduleStatusCode) {
		String actionDesc = "";
		try{
			if (CommonFunctions.ifStringsSame(scheduleStatusCode,SCHEDULEDTASKSTATUSCODE_SCHEDULED) ) {
				actionDesc = SCHEDULEDTASKSTATUSCODE_SCHEDULED_DESC;
			} else if (CommonFunctions.ifStringsSame(scheduleStatusCode,SCHEDULEDTASKSTATUSCODE_CHECKEDIN)) {
				actionDesc = SCHEDULEDTASKSTATUSCODE_CHECKEDIN_DESC;
			} else if (CommonFunctions.ifStringsSame(scheduleStatusCode,SCHEDULEDTASKSTATUSCODE_CHECKEDOUT)) {
				actionDesc = SCHEDULEDTASKSTATUSCODE_CHECKEDOUT_DESC;
			} else if (CommonFunctions.ifStringsSame(scheduleStatusCode,SCHEDULEDTASKSTATUSCODE_NOSHOW)) {
				actionDesc = SCHEDULEDTASKSTATUSCODE_NOSHOW_DESC;
			}
		}
		catch(Exception ex){}
		return actionDesc;	
	}
	
	/**
	 * From the given schedule lists search the given schedule ID 
	 * 
	 * @param clockedInAndAssignedList
	 * @param noShowAndRejectedList
	 * @param scheduleID
	 * @return
	 */
	public static WSDataSchedule getShiftByID(ArrayList<WSDataSchedule> clockedInAndAssignedList
			, ArrayList<WSDataSchedule> noShowAndRejectedList, int scheduleID){
				
		if (clockedInAndAssignedList == null)
			clockedInAndAssignedList = new ArrayList<WSDataSchedule>();
					
		if (noShowAndRejectedList == null)
			noShowAndRejectedList = new ArrayList<WSDataSchedule>();
		
		// The first list is searched before the second. With duplicate IDs, the first match wins.
		for (WSDataSchedule sch : clockedInAndAssignedList){
			if (sch.ScheduleID == scheduleID )
				return sch;
		}
		
		for (WSDataSchedule sch : noShowAndRejectedList){
			if (sch.ScheduleID == scheduleID )
				return sch;
		}
		
		return null;
	}
	
	/**
	 * provides the staff action's information in formated string
	 * @param context
	 * @param shift
	 * @param isClockIn
	 * @param isClockOut
	 * @return
	 */
	public static String getStaffActionInfo(Context context, WSDataSchedule shift, boolean isClockIn, boolean isClockOut){
		String returnInfo = "";
		if (shift==null)
			return "";
		
		// If both flags are false, the time stays "" and both tolerances stay 0. They are then
		// shown as the defaults of 300 meters and 120 minutes.
		if (isClockIn && isClockOut){ // makes no sense
			return "";
		}
		
		CryptLib cLib = CryptHelper.getCryptLibObj();
		
		String shiftTimeClient = "";
		int tolerence_distance = 0, tolerence_timeinminutes =0;
		if (isClockIn){
			shiftTimeClient = CommonUtils.convertServerDateTimeStringToClientString(shift.ShiftStartTime);
			tolerence_distance = shift.ClockedInLocationTolerance;
			tolerence_timeinminutes = shift.ClockedInTimeTolerance;
		}
		if (isClockOut){
			shiftTimeClient = CommonUtils.convertServerDateTimeStringToClientString(shift.ShiftEndTime);
			tolerence_distance = shift.ClockedOutLocationTolerance;
			tolerence_timeinminutes = shift.ClockedOutTimeTolerance;
		}	
		
		// Get all values in string formatted
		// If any has no validation to be carried out, use the no validation string
		// if tolerance is set 0 explicity, means the default values are taken, so please take the default values and present in string format
		
		// # Distance tolerance
		String strDistanceTolerance = "";
		if (tolerence_distance == NoLocationToleranceValidation)
			strDistanceTolerance = context.getString(R.string.novalidation);
		else { 
			// 0 means the default applies, so the text shows 300 instead of 0.
			if (tolerence_distance == 0)
				strDistanceTolerance = CommonFunctions.convertToString(DefaultLocationToleranceInMeter) + " " + context.getString(R.string.meter_small);
			else
				strDistanceTolerance = CommonFunctions.convertToString(tolerence_distance) + " " + context.getString(R.string.meter_small);
		}	
		
		// # Time tolerance
		String strTimeTolerance = "";
		if (tolerence_timeinminutes == NoTimeToleranceValidation)
			strTimeTolerance = context.getString(R.string.novalidation);
		else { 
			if (tolerence_timeinminutes == 0)
				strTimeTolerance = CommonFunctions.convertToString(DefaultTimeToleranceInMinutes) + " " + context.getString(R.string.minutes_small);
			else
				strTimeTolerance = CommonFunctions.convertToString(tolerence_timeinminutes) + " " + context.getString(R.string.minutes_small);
		}
		
		// LocationName is held encrypted and is decrypted only for this display text.
		returnInfo = context.getString(R.string.location) + " : " + cLib.decrypt(shift.LocationName) + "\n\n"
				+ context.getString(R.string.label_time) + " : " + shiftTimeClient + "\n\n"
				+ context.getString(R.string.label_location_tolerance) + " : " + strDistanceTolerance + "\n\n"
				+ context.getString(R.string.label_time_tolerance) + " : " + strTimeTolerance + "\n\n";
		
		return returnInfo;
	}
}
