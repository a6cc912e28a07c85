/*
 * Exception raised when a server response cannot be parsed. It hands an error code and a
 * description to the MobiException constructor, and the E010 constants supply the shared code and
 * message for that case.
 */
package garvotia.com.curaclockin.webservice.parser;

import garvotia.com.curaclockin.utils.MobiException;

public class ParserException extends MobiException {

    private static final long serialVersionUID = 774915797627579787L;

    public static String ERROR_CODE_PARSER_ISSUE = "E010";
    public static String ERROR_MESSAGE_PARSER_ISSUE = "Invalid server response";

    public ParserException(String errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }

}
