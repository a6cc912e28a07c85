/*
 * Request body for the RaiseAlert call, carrying token, client type, an alert code, name and
 * description.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestRaiseAlertRetrofit
{
    public  static final String METHOD_NAME = "ResidentService.svc/RaiseAlert";
    public String TokenID;
    public int ClientTypeID;
    public String Code;
    public String AlertName;
    public String AlertDecp;

    /**
     * The uniqueID argument is stored in the Code field.
     */
    public RequestRaiseAlertRetrofit(String tokenID, int clientTypeID, String uniqueID, String AlertName, String AlertDecp)
    {
        this.TokenID = tokenID;
        this.ClientTypeID = clientTypeID;
        this.Code = uniqueID;
        this.AlertName = AlertName;
        this.AlertDecp = AlertDecp;

    }
}
