/*
 * Gson model for the visitor clock-in/out list reply: "Result" fills a list of VisitorClockedList
 * entries, and "Status" fills a ResponseRestful. Each entry carries the visitor's name, body
 * temperature, phone, purpose code and car number. It also holds the clock-in/out flag and ID,
 * times and remarks. There is a no-argument constructor for Gson and a nine-argument one for
 * building entries in code, and both classes are Serializable.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseGetVisitorClockedList implements Serializable {

    @Expose
    @SerializedName("Status")
    public ResponseRestful status;

    @Expose
    @SerializedName("Result")
    public ArrayList<VisitorClockedList> visitorClockedLists = null;

    public static class VisitorClockedList implements Serializable {

        /**
         * Lets Gson create the entry and then set each field. Until then, every String field is
         * null and every int is 0.
         */
        public VisitorClockedList(){

        }

        @Expose
        @SerializedName("VisitorName")
        public String visitorName;

        /**
         * Arrives as a string, so it is not parsed or range-checked here.
         */
        @Expose
        @SerializedName("VisitorBodyTemp")
        public String visitorBodyTemp;

        @Expose
        @SerializedName("VisitorPhnNo")
        public String visitorPhnNo;

        /**
         * An int code, not text; it is 0 when the JSON omits it.
         */
        @Expose
        @SerializedName("VisitorPurposeOfVisit")
        public int visitorPurposeOfVisit;

        /**
         * Kept as text. Code that branches on it must compare against the exact values the server
         * sends.
         */
        @Expose
        @SerializedName("ClockInOutFlag")
        public String clockInOutFlag;

        @Expose
        @SerializedName("ClockInOutID")
        public int clockInOutID;

        @Expose
        @SerializedName("ClockInTime")
        public String clockInTime;

        @Expose
        @SerializedName("ClockOutTime")
        public String clockOutTime;

        @Expose
        @SerializedName("VisitorCarNo")
        public String visitorCarNo;

        @Expose
        @SerializedName("ClockedRemarks")
        public String clockedRemarks;

        /**
         * Sets nine of the ten mapped fields. visitorBodyTemp is not a parameter, so it stays null
         * until setVisitorBodyTemp is called.
         */
        public VisitorClockedList(String visitorName, String visitorPhnNo, int visitorPurposeOfVisit, String clockInOutFlag, int clockInOutID, String clockInTime, String clockOutTime, String visitorCarNo, String clockedRemarks) {
            this.visitorName = visitorName;
            this.visitorPhnNo = visitorPhnNo;
            this.visitorPurposeOfVisit = visitorPurposeOfVisit;
            this.clockInOutFlag = clockInOutFlag;
            this.clockInOutID = clockInOutID;
            this.clockInTime = clockInTime;
            this.clockOutTime = clockOutTime;
            this.visitorCarNo = visitorCarNo;
            this.clockedRemarks = clockedRemarks;
        }

        public String getVisitorName() {
            return visitorName;
        }

        public void setVisitorName(String visitorName) {
            this.visitorName = visitorName;
        }

        public String getVisitorPhnNo() {
            return visitorPhnNo;
        }

        public void setVisitorPhnNo(String visitorPhnNo) {
            this.visitorPhnNo = visitorPhnNo;
        }

        public int getVisitorPurposeOfVisit() {
            return visitorPurposeOfVisit;
        }

        public void setVisitorPurposeOfVisit(int visitorPurposeOfVisit) {
            this.visitorPurposeOfVisit = visitorPurposeOfVisit;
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

        public String getVisitorCarNo() {
            return visitorCarNo;
        }

        public void setVisitorCarNo(String visitorCarNo) {
            this.visitorCarNo = visitorCarNo;
        }

        public String getClockedRemarks() {
            return clockedRemarks;
        }

        public void setClockedRemarks(String clockedRemarks) {
            this.clockedRemarks = clockedRemarks;
        }

        /**
         * The only way to fill the body temperature of an entry built with the nine-argument
         * constructor.
         */
        public String getVisitorBodyTemp() {
            return visitorBodyTemp;
        }

        public void setVisitorBodyTemp(String visitorBodyTemp) {
            this.visitorBodyTemp = visitorBodyTemp;
        }
    }
}
