/*
 * Describes the residents-by-branch reply as a tree that Gson fills from JSON. Result holds
 * BranchDetails, each branch holds WardDetails, and each ward holds ResidentDetails entries. The
 * inner fields have no @SerializedName, so each JSON key must match the Java field name exactly,
 * including case.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseResidentsByBranch implements Serializable {
  @Expose
    public ResidentsByBranchGetDC Result;
   @Expose
   public ResponseRestful Status;


    public static class ResidentsByBranchGetDC implements Serializable {
        /**
         * Null when the reply has no BranchDetails key, so check it before iterating.
         */
        public ArrayList<BranchResultsDC> BranchDetails;

    }


    public static class BranchResultsDC implements Serializable {


      public int BranchID;
      public String BranchName;


        public ArrayList<WardResultsDC> WardDetails;


    }





 public static class WardResultsDC implements Serializable {


      public String WardNumber;
      public ArrayList<RedidentDetailsDC> ResidentDetails;


    }


 public static class RedidentDetailsDC implements Serializable {
      /**
       * Flag fields such as DNAREnabled and HasOverDueTask are kept as the strings sent, not
       * turned into booleans.
       */
      public int ResidentID;



      public String PatientName;
     public String PhotoPath;
     public String PatientReferenceNo;
     public String PatientStatus;
     public String BedNo;
     public String WardNo;
     public String NRICNumber;
     private String patientDOB;
      public String DNAREnabled;
      public String IsInCriticalList;
      public String NEWSAvailable;
      public String MedicationAvailable;
      public String NotesAvailable;
      public String TaskAvailable;
      public String HasOverDueTask;
      public String HasUpComingTask;




    }

}
