/*
 * Represents a logout call that carries no values of its own beyond the context passed to Request,
 * plus its SOAP action and method name.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

public class RequestLogout extends Request
{
	public RequestLogout(Context context)
	{
		super(context);
	}

	public static final String SOAP_ACTION = "http://tempuri.org/IPatientService/Logout";
	public static final String METHOD_NAME = "Logout";
}
