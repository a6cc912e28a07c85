/*
 * Gson model for a resident clock-in/out list reply: "Result" fills a list of ResidentClockedList
 * entries, and "Status" fills a ResponseRestful. Each entry keeps its eight fields private, so
 * Gson fills them by reflection and other code reaches them only through the getters and setters.
 * Times and the clock-in/out flag are kept as the strings the server sends. Neither class
 * implements Serializable, so these objects cannot be written with Java serialization.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseGetResidentClockedList {

    @Expose
    @SerializedName("Status")
    public ResponseRestful status;

    /**
     * Null when the reply has no Result key, so check it before iterating.
     */
    @Expose
    @SerializedName("Result")
    public ArrayList<ResidentClockedList> residentClockedLists;

    public static class ResidentClockedList {

        @Expose
        @SerializedName("ResidentID")
        private int residentID;

        @Expose
        @SerializedName("ResidentReferenceNo")
        private String residentReferenceNo;

        @Expose
        @SerializedName("ResidentName")
        private String residentName;

        /**
         * A string, not a boolean. Code that branches on it must compare against the exact values
         * the server sends.
         */
        @Expose
        @SerializedName("ClockInOutFlag")
        private String clockInOutFlag;

        /**
         * ID of the clock record, separate from residentID. Both ints default to 0 when missing,
         * so 0 can mean either absent or sent as 0.
         */
        @Expose
        @SerializedName("ClockInOutID")
        private int clockInOutID;

        @Expose
        @SerializedName("ClockInTime")
        private String clockInTime;

        /**
         * Stays null when the JSON omits it or sends null.
         */
        @Expose
        @SerializedName("ClockOutTime")
        private String clockOutTime;

        @Expose
        @SerializedName("ClockedRemarks")
        private String clockedRemarks;

        public int getResidentID() {
            return residentID;
        }

        public void setResidentID(int residentID) {
            this.residentID = residentID;
        }

        public String getResidentReferenceNo() {
            return residentReferenceNo;
        }

        public void setResidentReferenceNo(String residentReferenceNo) {
            this.residentReferenceNo = residentReferenceNo;
        }

        public String getResidentName() {
            return residentName;
        }

        public void setResidentName(String residentName) {
            this.residentName = residentName;
        }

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
    }

}
