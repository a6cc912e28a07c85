/*
 * Gathers everything sent when a visitor clocks in or out: token, client type, branch, the
 * visitor's name, phone, purpose of visit and car number, the clock record ID and in/out flag,
 * remarks, body temperature, both times and the health declaration answers. The constructor
 * forwards the context to RequestWebservice and copies its fourteen other arguments into fields,
 * each of which has a getter and a setter. METHOD_NAME and the FIELD_ constants give the operation
 * path and the key for each value.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class RequestVisitorClockInOutRecord extends RequestWebservice
{

    public static final String METHOD_NAME                          = "/ResidentService.svc/SaveVisitorClockedInOutRecord";
    public static final String FIELD_TOKEN_ID                      = "TokenID";
    public static final String FIELD_CLIENT_TYPE_ID                = "ClientTypeID";
    public static final String FIELD_BRANCH_ID                     = "BranchID";
    public static final String FIELD_VISITOR_NAME                  = "VisitorName";
    public static final String FIELD_VISITOR_PHN_NO                = "VisitorPhnNo";
    public static final String FIELD_VISITOR_PURPOSE               = "VisitorPurposeOfVisit";
    public static final String FIELD_VISITOR_CAR_NO                = "VisitorCarNo";
    /**
     * Key for the health declaration answers, which this class holds as a single String rather
     * than as a structured list.
     */
    public static final String FIELD_VISITOR_HEALTH_DECLARATION_QUESTIONS_WITH_ANSWERS   = "HealthDeclarationQuestionsWithAnswers";
    public static final String FIELD_VISITOR_REMARKS               = "ClockedRemarks";
    /**
     * Paired with the clockInID field, although the key covers both clock-in and clock-out.
     */
    public static final String FIELD_VISITOR_CLOCK_IN_ID               = "ClockInOutID";
    public static final String FIELD_VISITOR_CLOCK_IN_OUT_FLAG     = "ClockInOutFlag";
    public static final String FIELD_VISITOR_CLOCK_IN_TIME         = "ClockInTime";
    public static final String FIELD_VISITOR_CLOCK_OUT_TIME        = "ClockOutTime";
    /**
     * Body temperature is kept as a String, so this class enforces no numeric range on it.
     */
    public static final String FIELD_VISITOR_BODY_TEMP             = "VisitorBodyTemp";

    String tokenID;
    /**
     * Client type and branch are ints here, as in the resident request.
     */
    int clientTypeID;
    int branchID;
    String visitorName;
    /**
     * The phone number is a String, so leading zeros and symbols stay exactly as entered.
     */
    String visitorPhnNo;
    /**
     * Purpose of visit is held as an int, not as text.
     */
    int visitorPurposeOfVisit;
    String visitorCarNo;
    int clockInID;
    /**
     * The flag is stored as given, and this class does not restrict which strings are accepted.
     */
    String clockInOutFlag;
    String clockedRemarks;
    String visitorBodyTemp;
    String clockInTime;
    String clockOutTime;
    String healthDeclarationQuestionsWithAnswers;

    /**
     * All fourteen arguments after the context are Strings or ints, and many of the same type sit
     * side by side, such as visitorName and visitorPhnNo or clockInTime and clockOutTime. The
     * compiler will not catch two swapped arguments, so match the declared order exactly.
     */
    public RequestVisitorClockInOutRecord(Context context,
                                           String tokenID,
                                           int clientTypeID,
                                           int branchID,
                                           String visitorName,
                                           String visitorPhnNo,
                                           int visitorPurposeOfVisit,
	                                       String visitorCarNo,
                                           int clockInID,
                                           String clockInOutFlag,
                                           String clockedRemarks,
                                           String visitorBodyTemp,
                                           String clockInTime,
                                           String clockOutTime,
		                                   String healthDeclarationQuestionsWithAnswers
    )
    {
        // The base class receives only the context, and none of the visitor values are passed up
        // to it.
        super(context);
        this.tokenID = tokenID;
        this.clientTypeID = clientTypeID;
        this.branchID = branchID;
        this.visitorName = visitorName;
        this.visitorPhnNo = visitorPhnNo;
        this.visitorPurposeOfVisit = visitorPurposeOfVisit;
        this.visitorCarNo = visitorCarNo;
        this.clockInID = clockInID;
        this.clockInOutFlag = clockInOutFlag;
        this.clockedRemarks = clockedRemarks;
        this.visitorBodyTemp = visitorBodyTemp;
        // Unlike in the resident request, clockInTime comes before clockOutTime here.
        this.clockInTime = clockInTime;
        this.clockOutTime = clockOutTime;
        this.healthDeclarationQuestionsWithAnswers = healthDeclarationQuestionsWithAnswers;
    }

    public String getTokenID()
    {
        return tokenID;
    }

    public void setTokenID(String tokenID)
    {
        this.tokenID = tokenID;
    }

    public int getClientTypeID()
    {
        return clientTypeID;
    }

    public void setClientTypeID(int clientTypeID)
    {
        this.clientTypeID = clientTypeID;
    }

    public int getBranchID()
    {
        return branchID;
    }

    public void setBranchID(int branchID)
    {
        this.branchID = branchID;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getVisitorPhnNo() {
        return visitorPhnNo;
    }

    public void setVisitorPhnNo(String visitorPhnNo) {
        this.visitorPhnNo = visitorPhnNo;
    }

    public int getVisitorPurposeOfVisit() {
        return visitorPurposeOfVisit;
    }

    public void setVisitorPurposeOfVisit(int visitorPurposeOfVisit) {
        this.visitorPurposeOfVisit = visitorPurposeOfVisit;
    }

    public String getVisitorCarNo() {
        return visitorCarNo;
    }

    public void setVisitorCarNo(String visitorCarNo) {
        this.visitorCarNo = visitorCarNo;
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

    public String getVisitorBodyTemp() {
        return visitorBodyTemp;
    }

    public void setVisitorBodyTemp(String visitorBodyTemp) {
        this.visitorBodyTemp = visitorBodyTemp;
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

    /**
     * Returns the answers exactly as stored, with no parsing or validation here.
     */
    public String getHealthDeclarationQuestionsWithAnswers() {
        return healthDeclarationQuestionsWithAnswers;
    }

    public void setHealthDeclarationQuestionsWithAnswers(String healthDeclarationQuestionsWithAnswers) {
        this.healthDeclarationQuestionsWithAnswers = healthDeclarationQuestionsWithAnswers;
    }

}
