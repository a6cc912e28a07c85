/*
 * Request body for the GetTodayStatistics call; CurrentDate is passed as a string in the format
 * the caller builds.
 */
package garvotia.com.curaclockin.requestModel;

public class RequestGetDailyStatisticsRetrofit {

    public static final String METHOD_NAME = "ResidentService.svc/GetTodayStatistics";
    String TokenID;
    int ClientTypeID ;
    String CurrentDate;


    public RequestGetDailyStatisticsRetrofit(String TokenID, int ClientTypeID, String CurrentDate) {
        this.TokenID = TokenID;
        this.ClientTypeID = ClientTypeID;
        this.CurrentDate = CurrentDate;
    }
}
