/*
 * SOAP request for the branch user list. It takes no parameters beyond the token and user id that
 * Request reads, and its SOAP action is the namespace, service prefix and method name joined.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import android.content.Context;

public class RequestGetBranchUserListRecord extends Request {

    public static final String METHOD_NAME = "GetBranchUserListRecord";
    /**
     * SOAP Action
     */
    public static final String SOAP_ACTION = NAMESPACE + SOAP_ACTION_SUFFIX + METHOD_NAME;
	/**
	 * Constructor to set the parameter
	 */
    public RequestGetBranchUserListRecord(Context context) {
        super(context);
    }

}
