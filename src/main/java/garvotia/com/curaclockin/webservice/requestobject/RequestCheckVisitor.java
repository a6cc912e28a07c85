/*
 * Request holder for the visitor check REST call. It keeps the service path, parameter names,
 * token, branch, visitor name and an optional phone number. Both constructors store 6 as the
 * client type, ignoring their clientTypeID argument. Getters and setters expose the values.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

/**
 * @desc  request class for checkvisitor() rest webservice REST service
 */
public class RequestCheckVisitor extends RequestWebservice {
    /**
     * Service path, starting with a slash, for this call.
     */
    public static final String METHOD_NAME = "/ResidentService.svc/CheckVisitor";
    public static final String FIELD_TOKEN_ID = "TokenID";
    public static final String FIELD_CLIENT_TYPE_ID = "ClientTypeID";
    public static final String FIELD_BRANCH_ID = "BranchID";
    public static final String FIELD_VISITOR_NAME = "VisitorName";
    public static final String FIELD_VISITOR_PHN_NO = "VisitorPhnNo";

    String tokenID;
    String visitorName;
    String visitorPhnNo;
    int clientTypeID;
    int branchID;

    /**
     * The clientTypeID argument is not stored; the field is set to 6, and only setClientTypeID can
     * change it afterwards.
     */
    public RequestCheckVisitor(Context context, String tokenID, int clientTypeID, int branchID, String visitorName, String visitorPhnNo) {
        super(context);
        this.tokenID = tokenID;
        this.clientTypeID = 6;
        this.branchID = branchID;
        this.visitorName = visitorName;
        this.visitorPhnNo = visitorPhnNo;
    }

    /**
     * Variant without a phone number: visitorPhnNo stays null unless setVisitorPhnNo is called.
     */
    public RequestCheckVisitor(Context context, String tokenID, int clientTypeID, int branchID, String visitorName) {
        super(context);
        this.tokenID = tokenID;
        this.clientTypeID = 6;
        this.branchID = branchID;
        this.visitorName = visitorName;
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
}
