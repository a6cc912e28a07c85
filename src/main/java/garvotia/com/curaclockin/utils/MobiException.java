package garvotia.com.curaclockin.utils;

/**
 * Base of the app's errors: an error code beside the message.
 */
public class MobiException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The constructor stores whatever code is passed, including null.
     */
    private String errorCode;

    public MobiException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
