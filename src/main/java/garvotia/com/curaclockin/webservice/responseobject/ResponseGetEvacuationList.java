/*
 * Gson model for the evacuation-list reply: "Result" fills a list of EvacuationList entries, and
 * "Status" fills a ResponseRestful. EvacuationList adds a local isChecked flag that is not mapped
 * from JSON, so callers can mark entries. EvacuationCheckedList holds the same five mapped fields
 * without the flag and is built through its constructor. Both nested classes are Serializable.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseGetEvacuationList implements Serializable {
    @Expose
    @SerializedName("Status")
    public ResponseRestful status;

    @Expose
    @SerializedName("Result")
    public ArrayList<EvacuationList> evacuationLists;

    /**
     * The explicit no-argument constructor lets Gson and callers create an empty entry and then
     * fill it field by field.
     */
    public static class EvacuationList implements Serializable {

        public EvacuationList() {

        }

        @Expose
        @SerializedName("ClockInHistoryId")
        public int clockInHistoryId;

        /**
         * Kept as the raw JSON text; nothing here parses it as a time.
         */
        @Expose
        @SerializedName("ClockInTime")
        public String clockInTime;

        @Expose
        @SerializedName("PersonName")
        public String personName;

        @Expose
        @SerializedName("UserId")
        public int userId;

        @Expose
        @SerializedName("UserType")
        public String userType;

        private boolean isChecked = false;

        public int getClockInHistoryId() {
            return clockInHistoryId;
        }

        public void setClockInHistoryId(int clockInHistoryId) {
            this.clockInHistoryId = clockInHistoryId;
        }

        public String getClockInTime() {
            return clockInTime;
        }

        public void setClockInTime(String clockInTime) {
            this.clockInTime = clockInTime;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Changes only the local selection state; the mapped fields keep the values received.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

    /**
     * Carries the same five mapped fields as EvacuationList but no isChecked. Its only constructor
     * takes all five values, so code builds one by passing every field.
     */
    public static class EvacuationCheckedList implements Serializable {

        /**
         * Assigns the values in parameter order with no checks, so nulls are stored as given.
         */
        public EvacuationCheckedList(int clockInHistoryId, String clockInTime, String personName, int userId, String userType) {
            this.clockInHistoryId = clockInHistoryId;
            this.clockInTime = clockInTime;
            this.personName = personName;
            this.userId = userId;
            this.userType = userType;
        }

        @Expose
        @SerializedName("ClockInHistoryId")
        public int clockInHistoryId;

        @Expose
        @SerializedName("ClockInTime")
        public String clockInTime;

        @Expose
        @SerializedName("PersonName")
        public String personName;

        @Expose
        @SerializedName("UserId")
        public int userId;

        @Expose
        @SerializedName("UserType")
        public String userType;

        public int getClockInHistoryId() {
            return clockInHistoryId;
        }

        public void setClockInHistoryId(int clockInHistoryId) {
            this.clockInHistoryId = clockInHistoryId;
        }

        public String getClockInTime() {
            return clockInTime;
        }

        public void setClockInTime(String clockInTime) {
            this.clockInTime = clockInTime;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}
