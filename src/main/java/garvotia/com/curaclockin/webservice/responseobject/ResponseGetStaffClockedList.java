/*
 * Gson model for the staff clock-in/out list reply: "Result" fills a list of StaffClockedList
 * entries, and "Status" fills a ResponseRestful. Each entry holds staff identity, schedule and
 * history IDs, a token ID, the clock-in/out flag and ID, times and remarks. Fields are public, and
 * the getters and setters only read or write them, so both access paths see the same values.
 * Neither class implements Serializable, unlike the staff checklist model.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseGetStaffClockedList {

    @Expose
    @SerializedName("Status")
    public ResponseRestful status;

    /**
     * Null when the reply has no Result key, so check it before iterating.
     */
    @Expose
    @SerializedName("Result")
    public ArrayList<StaffClockedList> staffClockedLists;

    public static class StaffClockedList {

        /**
         * staffId and staffUserId are separate ints. Both default to 0 when missing, so 0 can mean
         * either absent or sent as 0.
         */
        @Expose
        @SerializedName("StaffId")
        public int staffId;

        @Expose
        @SerializedName("StaffName")
        public String staffName;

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
         * A per-entry value read from the reply. Nothing here links it to the tokenId that
         * RequestWebservice loads.
         */
        @Expose
        @SerializedName("TokenId")
        public String tokenId;

        /**
         * Kept as text. Code that branches on it must compare against the exact values the server
         * sends.
         */
        @Expose
        @SerializedName("ClockInOutFlag")
        public String clockInOutFlag;

        /**
         * ID of the clock record itself, distinct from historyRecordId and scheduleId.
         */
        @Expose
        @SerializedName("ClockInOutID")
        public int clockInOutID;

        /**
         * Both times are raw strings, not parsed here. Either stays null when the JSON omits it.
         */
        @Expose
        @SerializedName("ClockInTime")
        public String clockInTime;

        @Expose
        @SerializedName("ClockOutTime")
        public String clockOutTime;

        /**
         * Stays null when the JSON omits it or sends null.
         */
        @Expose
        @SerializedName("ClockedRemarks")
        public String clockedRemarks;

        public String getClockInOutFlag() {
            return clockInOutFlag;
        }

        public void setClockInOutFlag(String clockInOutFlag) {
            this.clockInOutFlag = clockInOutFlag;
        }

        public int getClockInOutID() {
            return clockInOutID;
        }

        public void setClockInOutID(int clockInOutID) {
            this.clockInOutID = clockInOutID;
        }

        public String getClockInTime() {
            return clockInTime;
        }

        public void setClockInTime(String clockInTime) {
            this.clockInTime = clockInTime;
        }

        public String getClockOutTime() {
            return clockOutTime;
        }

        public void setClockOutTime(String clockOutTime) {
            this.clockOutTime = clockOutTime;
        }

        public String getClockedRemarks() {
            return clockedRemarks;
        }

        public void setClockedRemarks(String clockedRemarks) {
            this.clockedRemarks = clockedRemarks;
        }

        public int getHistoryRecordId() {
            return historyRecordId;
        }

        public void setHistoryRecordId(int historyRecordId) {
            this.historyRecordId = historyRecordId;
        }

        public int getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(int scheduleId) {
            this.scheduleId = scheduleId;
        }

        public int getStaffId() {
            return staffId;
        }

        public void setStaffId(int staffId) {
            this.staffId = staffId;
        }

        public String getStaffName() {
            return staffName;
        }

        public void setStaffName(String staffName) {
            this.staffName = staffName;
        }

        public int getStaffUserId() {
            return staffUserId;
        }

        public void setStaffUserId(int staffUserId) {
            this.staffUserId = staffUserId;
        }

        public String getStaffUserName() {
            return staffUserName;
        }

        public void setStaffUserName(String staffUserName) {
            this.staffUserName = staffUserName;
        }

        public String getTokenId() {
            return tokenId;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }
    }
}
