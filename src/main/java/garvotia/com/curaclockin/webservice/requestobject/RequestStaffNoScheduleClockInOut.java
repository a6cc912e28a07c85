/*
 * Holds the inputs for saving a staff clock-in or clock-out that has no schedule: token, client
 * type, staff ID, the clock record ID, the in/out flag, remarks and a clock-in time. The
 * constructor passes the context to RequestWebservice and stores all seven values, which setters
 * can replace before use. Unlike the resident and visitor requests, it has no branch ID and no
 * clock-out time field, so clockInTime is the only time it carries.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class RequestStaffNoScheduleClockInOut extends RequestWebservice {

	public static final String METHOD_NAME = "/ResidentService.svc/SaveStaffClockedInOutRecord";
	public static final String FIELD_TOKEN_ID = "TokenID";
	public static final String FIELD_CLIENT_TYPE_ID = "ClientTypeID";
	public static final String FIELD_STAFF_ID = "StaffId";
	public static final String FIELD_CLOCK_IN_OUT_ID = "ClockInOutID";
	public static final String FIELD_CLOCK_IN_OUT_FLAG = "ClockInOutFlag";
	public static final String FIELD_CLOCKED_REMARK = "ClockedRemarks";
	public static final String FIELD_CLOCK_IN_TIME = "ClockInTime";

	String tokenID;
	int clientTypeID;
	int staffID;
	/**
	 * clockInOutID names the clock record and staffID names the person. Both are ints and sit next
	 * to each other in the constructor, so swapping them still compiles.
	 */
	int clockInOutID;
	/**
	 * The flag is stored exactly as passed, and this class does not check which strings are
	 * allowed.
	 */
	String clockInOutFlag;
	String clockedRemarks;
	String clockInTime;

	public RequestStaffNoScheduleClockInOut(Context context,
	                                 String tokenID,
	                                 int clientTypeID,
	                                 int staffID,
	                                 int clockInOutID,
	                                 String clockInOutFlag,
	                                 String clockedRemarks,
	                                 String clockInTime
	) {
		super(context);

		this.tokenID = tokenID;
		this.clientTypeID = clientTypeID;
		this.staffID = staffID;
		this.clockInOutID = clockInOutID;
		this.clockInOutFlag = clockInOutFlag;
		this.clockedRemarks = clockedRemarks;
		this.clockInTime = clockInTime;
	}

	public String getTokenID() {
		return tokenID;
	}

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}

	public int getClientTypeID() {
		return clientTypeID;
	}

	public void setClientTypeID(int clientTypeID) {
		this.clientTypeID = clientTypeID;
	}

	public int getStaffID() {
		return staffID;
	}

	public void setStaffID(int staffID) {
		this.staffID = staffID;
	}

	public int getClockInOutID() {
		return clockInOutID;
	}

	public void setClockInOutID(int clockInOutID) {
		this.clockInOutID = clockInOutID;
	}

	public String getClockInOutFlag() {
		return clockInOutFlag;
	}

	public void setClockInOutFlag(String clockInOutFlag) {
		this.clockInOutFlag = clockInOutFlag;
	}

	public String getClockedRemarks() {
		return clockedRemarks;
	}

	public void setClockedRemarks(String clockedRemarks) {
		this.clockedRemarks = clockedRemarks;
	}

	public String getClockInTime() {
		return clockInTime;
	}

	public void setClockInTime(String clockInTime) {
		this.clockInTime = clockInTime;
	}

}
