/*
 * Gson model for a daily-count reply: "Status" fills a ResponseRestful, and "Result" fills a
 * DailyStatistics. That DailyStatistics nests one ClockedInStatistics and one
 * ClockedOutStatistics. Each of those holds int counts for staff, residents and visitors plus a
 * total.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseDailyStatistics {
    @Expose
    @SerializedName("Status")
    public ResponseRestful status;

    @Expose
    @SerializedName("Result")
    public DailyStatistics result;

    /**
     * These two keys start lower-case, unlike the PascalCase keys used elsewhere in this file.
     * They must match the JSON exactly or the nested object stays null.
     */
    public static class DailyStatistics {

        @Expose
        @SerializedName("clockedInStatistics")
        public ClockedInStatistics clockedInStatistics;

        @Expose
        @SerializedName("clockedOutStatistics")
        public ClockedOutStatistics clockedOutStatistics;

    }

    public static class ClockedInStatistics {
        @Expose
        @SerializedName("NoOfStaffsClockedIn")
        public int noOfStaffsClockedIn;

        @Expose
        @SerializedName("NoOfResidentsClockedIn")
        public int noOfResidentsClockedIn;

        @Expose
        @SerializedName("NoOfVisitorsClockedIn")
        public int noOfVisitorsClockedIn;

        /**
         * Any count missing from the JSON stays 0. The total is taken from the server, not summed
         * from the three counts here.
         */
        @Expose
        @SerializedName("TotalNoInside")
        public int totalNoInside;
    }

    public static class ClockedOutStatistics {
        @Expose
        @SerializedName("NoOfStaffsClockedOut")
        public int noOfStaffsClockedOut;

        @Expose
        @SerializedName("NoOfResidentsClockedOut")
        public int noOfResidentsClockedOut;

        @Expose
        @SerializedName("NoOfVisitorsClockedOut")
        public int noOfVisitorsClockedOut;

        @Expose
        @SerializedName("TotalNoLeft")
        public int totalNoLeft;
    }

}
