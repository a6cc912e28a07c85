/*
 * Holds the error codes and user-facing messages for service failures as static strings, plus a
 * constructor that passes a code and message to MobiException.
 */
package garvotia.com.curaclockin.webservice;

import garvotia.com.curaclockin.utils.MobiException;

public class WebServiceException extends MobiException{
	

	private static final long serialVersionUID = -3216812830255054098L;
	/**
	 * These fields are static but not final, so an assignment anywhere changes the value for every
	 * reader.
	 */
	public static String ERROR_CODE_DEFAULT = "1000";
	public static String ERROR_CODE_NO_NETWORK = "1001";
	public static String ERROR_MESSAGE_NO_NETWORK = "No network connection";
	public static String ERROR_CODE_NO_RESPONSE = "1002";
	public static String ERROR_MESSAGE_NO_RESPONSE = "Server not responding";
	
	public static String ERROR_MESSAGE_REQUEST_ERROR= "Service request error";
	public static String ERROR_CODE_UNKNOUN_SERVER_ERROR = "U001"; 
	public static String ERROR_MESSAGE_UNKNOUN_SERVER_ERROR= "Unknown Server Error";
	
	public static String ERROR_CODE_INVALID_PARAMETER = "E003"; 
	public static String ERROR_MESSAGE_INVALID_PARAMETER= "Invalid Parameter.";
	public static String ERROR_CODE_INVALID_PARAMETER_VALUE = "E004"; 
	public static String ERROR_MESSAGE_INVALID_PARAMETER_VALUE= "Invalid Parameter Value.";
	public static String ERROR_CODE_DUPLICATE_OPERATION = "E005"; 
	public static String ERROR_MESSAGE_DUPLICATE_OPERATION= "Duplicate Operation.";
	public static String ERROR_CODE_SESSION_EXPIRED= "E002";
	/**
	 * WSHLogin matches longer codes such as E001B, E001MD and E001IA by exact string, so they are
	 * handled apart from this code.
	 */
	public static String ERROR_CODE_INVALID_LOGIN= "E001";
	public static String ERROR_CODE_LICENSINGVALIDATIONFAILED="LE01";
	public static String ERROR_MESSAGE_LICENSEVALIDATIONFAILED="Failed while authentication against licensing portal.";
	
	
	/**
	 * The code comes first, then the message, matching the MobiException constructor.
	 */
	public WebServiceException(String errorCode, String message) {
		super(errorCode, message);
	}
}
