/*
 * Gathers the values sent for one resident record: token, client type, branch, resident ID, record
 * ID, in/out flag, remarks, both times and the estimated return time. The constructor forwards the
 * context to RequestWebservice and stores each value, and setters allow later changes. METHOD_NAME
 * and the FIELD_ constants give the operation path and the key for each value.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

/**
 * Request holder for saving a resident clock-in or clock-out record.
 */
public class RequestResidentClockInOutRecord extends RequestWebservice {

    public static final String METHOD_NAME = "/ResidentService.svc/SaveResidentClockedInOutRecord";
    /**
     * The ClockInOutID key is paired with the clockInID field, not with a field of the same name.
     */
    public static final String FIELD_RESIDENT_CLOCK_IN_ID = "ClockInOutID";
    public static final String FIELD_RESIDENT_ID = "ResidentID";
    public static final String FIELD_RESIDENT_REMARKS = "ClockedRemarks";
    public static final String FIELD_RESIDENT_CLOCK_IN_TIME = "ClockInTime";
    public static final String FIELD_RESIDENT_CLOCK_OUT_TIME = "ClockOutTime";
    /**
     * The estimated return time is an int, unlike the clock-in and clock-out times, which are
     * Strings.
     */
    public static final String FIELD_RESIDENT_ESTM_TIME_OF_RETURN = "EstmTimeOfReturn";
    public static final String FIELD_RESIDENT_NAME = "ResidentName";
    public static final String FIELD_TOKEN_ID = "TokenID";
    public static final String FIELD_CLIENT_TYPE_ID = "ClientTypeID";
    public static final String FIELD_BRANCH_ID = "BranchID";
    public static final String FIELD_RESIDENT_CLOCK_IN_OUT_FLAG = "ClockInOutFlag";

    String tokenID;
    int clientTypeID;
    int branchID;
    String residentName;
    int residentID;
    /**
     * Identifies the clock record itself, while residentID identifies the person; both are ints.
     */
    int clockInID;
    String clockInOutFlag;
    String clockedRemarks;
    String clockOutTime;
    String clockInTime;
    int estmTimeOfReturn;

    /**
     * clockOutTime comes before clockInTime in this parameter list, the reverse of the key order
     * above. Both are Strings, so swapping them at a call site compiles without error.
     */
    public RequestResidentClockInOutRecord(Context context,
                                           String tokenID,
                                           int clientTypeID,
                                           int branchID,
                                           int residentID,
                                           int clockInID,
                                           String clockInOutFlag,
                                           String clockedRemarks,
                                           String clockOutTime,
                                           String clockInTime,
                                           int estmTimeOfReturn
    ) {
        super(context);
        this.tokenID = tokenID;
        this.clientTypeID = clientTypeID;
        this.branchID = branchID;
        this.residentID = residentID;
        this.clockInID = clockInID;
        this.clockInOutFlag = clockInOutFlag;
        this.clockedRemarks = clockedRemarks;
        this.clockOutTime = clockOutTime;
        this.clockInTime = clockInTime;
        this.estmTimeOfReturn = estmTimeOfReturn ;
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

    public int getBranchID() {
        return branchID;
    }

    public void setBranchID(int branchID) {
        this.branchID = branchID;
    }

    public String getResidentName() {
        return residentName;
    }

    /**
     * The only way to give the record a resident name, because the constructor does not take one
     * and leaves the field null.
     */
    public void setResidentName(String residentName) {
        this.residentName = residentName;
    }

    public int getResidentID() {
        return residentID;
    }

    public void setResidentID(int residentID) {
        this.residentID = residentID;
    }

    public int getClockInID() {
        return clockInID;
    }

    public void setClockInID(int clockInID) {
        this.clockInID = clockInID;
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

    public String getClockOutTime() {
        return clockOutTime;
    }

    public void setClockOutTime(String clockOutTime) {
        this.clockOutTime = clockOutTime;
    }

    public int getEstmTimeOfReturn() {
        return estmTimeOfReturn;
    }

    public void setEstmTimeOfReturn(int estmTimeOfReturn) {
        this.estmTimeOfReturn = estmTimeOfReturn;
    }
}
