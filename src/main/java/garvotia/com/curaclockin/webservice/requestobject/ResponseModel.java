/*
 * Plain result holders, each pairing a ResponseStatus with a typed Result field. There is one
 * nested class per result shape: a long, a list of longs, a trio of saved IDs, a boolean or a
 * string. The header-detail variant uses SaveHeaderDetailReturnData as its Result. Callers read
 * and write the public fields directly.
 */
package garvotia.com.curaclockin.webservice.requestobject;

import java.util.ArrayList;

import garvotia.com.curaclockin.webservice.ResponseStatus;

public class ResponseModel {

    public static class SaveRecordReturnsLong {
        public ResponseStatus Status;
        public long Result;
    }

    public static class SaveRecordReturnsListOfLong {
        public ResponseStatus Status;
        public ArrayList<Long> Result;
    }

    public static class SaveRecordReturnsHeaderDetailData {
        public ResponseStatus Status;
        public SaveHeaderDetailReturnData Result;

    }

    /**
     * Groups the header, detail and sub-detail IDs. Any ID the response does not set stays at the
     * long default of 0.
     */
    public static class SaveHeaderDetailReturnData {
        public long HeaderID;
        public long DetailID;
        public long SubDetailID;
    }

    public static class DeleteRecordReturnsBool {
        public ResponseStatus Status;
        public boolean Result;
    }

    public static class FetchRecordReturnsString {
        public ResponseStatus Status;
        public String Result;
    }
}
