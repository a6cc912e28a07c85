/*
 * Gson model for a lookup-list reply: the JSON "Result" array fills masterLookupArrayList with
 * MasterLookup entries, and "Status" fills a ResponseRestful. Each MasterLookup carries an ID,
 * name, code, category code, category ID and order number. Its fields are public, and the getters
 * and setters only read or write them, so both access paths see the same values. Entries can also
 * be built in code through the six-argument constructor.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MasterLookupResponseItem implements Serializable {

    /**
     * No default list is assigned, so this stays null when the JSON has no Result key.
     */
    @Expose
    @SerializedName("Result")
    public ArrayList<MasterLookup> masterLookupArrayList;

    @Expose
    @SerializedName("Status")
    public ResponseRestful status;

    public static class MasterLookup {

        @Expose
        @SerializedName("MasterLookupID")
        public int masterLookupID;

        @Expose
        @SerializedName("MasterLookupName")
        public String masterLookupName;

        @Expose
        @SerializedName("MasterLookupCode")
        public String masterLookupCode;

        @Expose
        @SerializedName("CategoryCode")
        public String categoryCode;

        /**
         * CategoryID is a String here, unlike the int MasterLookupID. Gson reads a numeric JSON
         * value into it as its text.
         */
        @Expose
        @SerializedName("CategoryID")
        public String categoryID;

        /**
         * Kept exactly as sent; nothing in this class sorts entries by it.
         */
        @Expose
        @SerializedName("MasterLookupOrderNo")
        public int masterLookupOrderNo;

        /**
         * Assigns all six fields in parameter order with no checks, so null strings are stored as
         * given.
         */
        public MasterLookup(int masterLookupID, String masterLookupName, String masterLookupCode, String categoryCode, String categoryID, int masterLookupOrderNo) {
            this.masterLookupID = masterLookupID;
            this.masterLookupName = masterLookupName;
            this.masterLookupCode = masterLookupCode;
            this.categoryCode = categoryCode;
            this.categoryID = categoryID;
            this.masterLookupOrderNo = masterLookupOrderNo;
        }

        public int getMasterLookupID() {
            return masterLookupID;
        }

        public void setMasterLookupID(int masterLookupID) {
            this.masterLookupID = masterLookupID;
        }

        public String getMasterLookupName() {
            return masterLookupName;
        }

        public void setMasterLookupName(String masterLookupName) {
            this.masterLookupName = masterLookupName;
        }

        public String getMasterLookupCode() {
            return masterLookupCode;
        }

        public void setMasterLookupCode(String masterLookupCode) {
            this.masterLookupCode = masterLookupCode;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public String getCategoryID() {
            return categoryID;
        }

        public void setCategoryID(String categoryID) {
            this.categoryID = categoryID;
        }

        public int getMasterLookupOrderNo() {
            return masterLookupOrderNo;
        }

        public void setMasterLookupOrderNo(int masterLookupOrderNo) {
            this.masterLookupOrderNo = masterLookupOrderNo;
        }
    }
}
