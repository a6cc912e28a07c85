/*
 * Gson model for the staff checklist reply: "Result" fills a list of StaffCheckList entries, and
 * "Status" fills a ResponseRestful. Each entry carries staff identity, schedule and history IDs,
 * clock-in/out flag, times and remarks. It also holds a nested list of BreakDC records read from
 * "BreakDCs". All fields are public with no accessors, and each nested class is Serializable.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseGetStaffCheckListList implements Serializable {

    @Expose
    @SerializedName("Status")
    public ResponseRestful status;

    @Expose
    @SerializedName("Result")
    public ArrayList<StaffCheckList> staffCheckList;

    public static class StaffCheckList implements Serializable {

        @Expose
        @SerializedName("StaffName")
        public String staffName;

        @Expose
        @SerializedName("StaffId")
        public int staffId;

        @Expose
        @SerializedName("StaffUserId")
        public int staffUserId;

        @Expose
        @SerializedName("StaffUserName")
        public String staffUserName;

        @Expose
        @SerializedName("ScheduleId")
        public int scheduleId;

        @Expose
        @SerializedName("HistoryRecordId")
        public int historyRecordId;

        /**
         * Kept as text. Code that branches on it must match the server's exact values.
         */
        @Expose
        @SerializedName("ClockInOutFlag")
        public String clockInOutFlag;

        @Expose
        @SerializedName("ClockedRemarks")
        public String clockedRemarks;

        @Expose
        @SerializedName("ClockInTime")
        public String clockInTime;

        @Expose
        @SerializedName("ClockOutTime")
        public String clockOutTime;

        @Expose
        @SerializedName("ClockInOutID")
        public int clockInOutID;

        /**
         * Null when the JSON has no BreakDCs key; an empty JSON array gives an empty list.
         */
        @Expose
        @SerializedName("BreakDCs")
        public ArrayList<BreakDC> breakDCs;
    }

    /**
     * One break per object, with its own record ID, a flag and in/out time strings.
     */
    public static class BreakDC implements Serializable {

        @Expose
        @SerializedName("BreakRecordId")
        public int breakRecordId;

        @Expose
        @SerializedName("BreakFlag")
        public String breakFlag;

        @Expose
        @SerializedName("BreakInTime")
        public String breakInTime;

        /**
         * Stays null when the JSON omits it or sends null.
         */
        @Expose
        @SerializedName("BreakOutTime")
        public String breakOutTime;
    }
}
