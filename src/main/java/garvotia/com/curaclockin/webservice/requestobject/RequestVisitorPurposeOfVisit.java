/*
 * Carries the token and integer client type needed to fetch the purpose-of-visit list, passing the
 * context to RequestWebservice; the getters and setters read and replace those two values.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class RequestVisitorPurposeOfVisit extends RequestWebservice {

	public static final String METHOD_NAME         = "/ResidentService.svc/GetPurposeOfVisitList";
	public static final String FIELD_TOKEN_ID     = "TokenID";
	public static final String FIELD_CLIENT_TYPE_ID= "ClientTypeID";
	public static final String FIELD_BRANCH_ID    = "BranchID";

	String tokenID;
	/**
	 * Held as an int, as in the visitor clock-in request, which also stores the chosen purpose of
	 * visit as an int.
	 */
	int clientTypeID;

	public RequestVisitorPurposeOfVisit(Context context, String tokenID, int clientTypeID) {
		super(context);

		this.tokenID = tokenID;
		this.clientTypeID = clientTypeID;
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

}
