/*
 * Request body for SaveEvacuationUser, sending a reason ID, the evacuated user data and the start
 * and end times. As in the evacuation list request, ClientTypeID is a string here rather than an
 * int.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestSaveEvacuationListRetrofit {

    public static final String METHOD_NAME = "ResidentService.svc/SaveEvacuationUser";
    String TokenID, ClientTypeID;
    int ReasonID;
    String EvacuationUser,EvacuationStartTime,EvacuationEndTime;

    public RequestSaveEvacuationListRetrofit(String tokenID, String clientTypeID, int reasonID, String evacuationUser, String evacuationStartTime, String evacuationEndTime) {
        TokenID = tokenID;
        ClientTypeID = clientTypeID;
        ReasonID = reasonID;
        EvacuationUser = evacuationUser;
        EvacuationStartTime = evacuationStartTime;
        EvacuationEndTime = evacuationEndTime;
    }
}
