/*
 * Carries the status block that both shown replies nest under "Status", mapped by Gson through the
 * @SerializedName keys. It is Serializable, so it can be written with Java serialization inside
 * ResponseResidentsByBranch, which holds it. The getters and setters add no checks of their own.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Status block returned by the web service.
 */
public class ResponseRestful implements Serializable {


    /*"RequestIdentifier": "24813456","Success": true,
            "Message": "Shift became active for resident : (Ref No 200000)",
            "ErrorMessage": null,
            "DebugErrorMessage": null,
            "RemoteWipeActivated": "N"*/
    @SerializedName("RequestIdentifier")
    @Expose
    public String requestIdentifier;

    /**
     * This is a primitive, so a reply that omits Success or sends null leaves it false, which
     * reads as failure.
     */
    @SerializedName("Success")
    @Expose
    public boolean success;

    @SerializedName("Message")
    @Expose
    public String message;

    /**
     * ErrorMessage and DebugErrorMessage are null in the sample success reply, so null-check them
     * before showing them.
     */
    @SerializedName("ErrorMessage")
    @Expose
    public String errorMessage;

    @SerializedName("DebugErrorMessage")
    @Expose
    public String debugErrorMessage;

    /**
     * Kept as the raw string the service sends ("N" in the sample) rather than a boolean, so
     * compare it as text.
     */
    @SerializedName("RemoteWipeActivated")
    @Expose
    public String remoteWipeActivated;


    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }


    public String getDebugErrorMessage()
    {
        return debugErrorMessage;
    }

    public void setDebugErrorMessage(String debugErrorMessage)
    {
        this.debugErrorMessage = debugErrorMessage;
    }

    public String getRequestIdentifier()
    {
        return requestIdentifier;
    }

    public void setRequestIdentifier(String requestIdentifier)
    {
        this.requestIdentifier = requestIdentifier;
    }


    public String getRemoteWipeActivated()
    {
        return remoteWipeActivated;
    }

    public void setRemoteWipeActivated(String remoteWipeActivated)
    {
        this.remoteWipeActivated = remoteWipeActivated;
    }


}
