/*
 * Holds the token and integer client type for the request that fetches the health declaration
 * question list, passing the context to RequestWebservice; each value has a getter and a setter.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class RequestGetVisitorHealthDecAndGDPR extends RequestWebservice {

	public static final String METHOD_NAME = "/ResidentService.svc/GetHealthDeclarationQuestionsList";
	public static final String FIELD_CLIENT_TYPE_ID = "ClientTypeID";
	public static final String FIELD_TOKEN_ID = "TokenID";

	String tokenID;
	/**
	 * An int here, whereas the clocked-list and evacuation requests take the client type as a
	 * String.
	 */
	int clientTypeID;

	public RequestGetVisitorHealthDecAndGDPR(Context context,
                                             String tokenID, int clientTypeID) {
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
