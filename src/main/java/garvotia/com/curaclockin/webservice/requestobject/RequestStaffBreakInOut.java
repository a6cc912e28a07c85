/*
 * Packages the values for saving the start or end of a staff break: token, client type, the break
 * record ID, the history record ID, and the break-in and break-out times. The constructor forwards
 * the context to RequestWebservice and stores all six values, and each has a getter and a setter.
 * METHOD_NAME and the FIELD_ keys name the operation and its parameters.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class RequestStaffBreakInOut extends RequestWebservice {
	public static final String METHOD_NAME = "/ResidentService.svc/SaveStaffBreakClockedInOutRecord";
	public static final String FIELD_TOKEN_ID = "TokenID";
	public static final String FIELD_CLIENT_TYPE_ID = "ClientTypeID";
	public static final String FIELD_BREAK_IN_OUT_ID = "BreakRecordId";
	public static final String FIELD_HIS_REC_ID = "HistoryRecordId";
	public static final String FIELD_BREAK_IN_TIME = "BreakInTime";
	public static final String FIELD_BREAK_OUT_TIME = "BreakOutTime";

	String tokenID;
	int clientTypeID;
	/**
	 * breakRecordId identifies the break entry and historyRecordId a separate history record. Both
	 * are ints and sit next to each other in the constructor, so a swapped pair still compiles.
	 */
	int breakRecordId;
	int historyRecordId;
	/**
	 * Times travel as Strings, so any formatting happens before they reach this object.
	 */
	String breakInTime;
	String breakOutTime;

	public RequestStaffBreakInOut(Context context,
								  String tokenID,
								  int clientTypeID,
								  int breakRecordId,
								  int historyRecordId,
								  String breakInTime,
								  String breakOutTime )
	{
		super(context);
		this.tokenID = tokenID;
		this.clientTypeID = clientTypeID;
		this.breakRecordId = breakRecordId;
		this.historyRecordId = historyRecordId;
		this.breakInTime = breakInTime;
		this.breakOutTime = breakOutTime;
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

	public int getBreakRecordId() {
		return breakRecordId;
	}

	public void setBreakRecordId(int breakRecordId) {
		this.breakRecordId = breakRecordId;
	}

	public int getHistoryRecordId() {
		return historyRecordId;
	}

	public void setHistoryRecordId(int historyRecordId) {
		this.historyRecordId = historyRecordId;
	}

	public String getBreakInTime() {
		return breakInTime;
	}

	public void setBreakInTime(String breakInTime) {
		this.breakInTime = breakInTime;
	}

	public String getBreakOutTime() {
		return breakOutTime;
	}

	public void setBreakOutTime(String breakOutTime) {
		this.breakOutTime = breakOutTime;
	}
}
