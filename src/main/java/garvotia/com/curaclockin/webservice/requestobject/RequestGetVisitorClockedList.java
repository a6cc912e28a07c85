/*
 * Carries the inputs for the visitor clocked-list operation: a token, a client type ID and a
 * branch ID. The constructor passes the Android context to RequestWebservice and stores the three
 * values. The setters let a caller change them on the same object before it is used.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class RequestGetVisitorClockedList extends RequestWebservice
{

	public static final String METHOD_NAME 			= "/ResidentService.svc/GetVisitorClockedList";
	public static final String FIELD_START_DATE	= "StartDate";
	public static final String FIELD_END_DATE		= "EndDate";
	public static final String FIELD_TOKEN_ID		= "TokenID";
	public static final String FIELD_CLIENT_TYPE_ID	= "ClientTypeID";
	public static final String FIELD_BRANCH_ID		   = "BranchID";

	String tokenID;
	/**
	 * Client type is a String here, while most sibling requests hold it as an int.
	 */
	String clientTypeID;
	int branchId;

	public RequestGetVisitorClockedList(Context context, String tokenID, String clientTypeID, int branchId) {
		super(context);

		this.tokenID = tokenID;
		this.clientTypeID = clientTypeID;
		this.branchId = branchId;
	}

	public String getTokenID()
	{
		return tokenID;
	}

	public void setTokenID(String tokenID)
	{
		this.tokenID = tokenID;
	}

	public String getClientTypeID()
	{
		return clientTypeID;
	}

	public void setClientTypeID(String clientTypeID)
	{
		this.clientTypeID = clientTypeID;
	}


	public int getBranchId() {
		return branchId;
	}

	public void setBranchId(int branchId) {
		this.branchId = branchId;
	}
}
