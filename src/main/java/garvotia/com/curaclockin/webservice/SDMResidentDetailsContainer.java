/*
 * Collects the request and reply shapes for resident data held by the resident service: profile
 * lists, bio data, contacts, lifestyle history, food allergies and dementia photos. Every request
 * class extends RequestWebservice, is built from a Context, and names its service path in
 * METHOD_NAME. Each holds FIELD_ key strings next to public fields with the values. Read requests
 * nest a ParserGetTemplate pairing a ResponseStatus with a single DataContract object or an
 * ArrayList of them; the save, update and delete requests declare none. The DataContract classes
 * are plain field holders with no behaviour.
 */
package garvotia.com.curaclockin.webservice;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import garvotia.com.curaclockin.webservice.responseobject.RequestWebservice;

public class SDMResidentDetailsContainer {

    public static class SDMResidentProfileListGet extends RequestWebservice
    {
        /**
         * These three filter names are static, so callers can read them without building a
         * request, while the FIELD_ keys and METHOD_NAME below are per-instance finals.
         */
        public static final String RESIDENTLISTBASEFILTERBRANCH = "BRANCH";
        public static final String RESIDENTLISTBASEFILTERORGANIZATION = "ORGAZIATION";
        public static final String RESIDENTLISTBASEFILTERASSIGNEDFORCAREGIVER = "ASSIGNEDFORCAREGIVER";

        public final String FIELD_BaseFilterType = "BaseFilterType";
        public final String FIELD_BranchID = "BranchID";
        public final String METHOD_NAME = "/ResidentService.svc/GetResidentList";

        /**
         * baseTypeFilter is an unrestricted String, so nothing here checks it against the three
         * filter names; branchID is a long that reads 0 until assigned.
         */
        public String baseTypeFilter;
        public long branchID;

        public SDMResidentProfileListGet(Context context) {
            super(context);
        }

        /**
         * Result is an ArrayList of DataContractResidentProfile entries.
         */
        public static class ParserGetTemplate
        {
            public ResponseStatus Status;
            public ArrayList<DataContractResidentProfile> Result;
        }
    }

    /**
     * Fetches the lifestyle and history record for one resident, identified by residentRefNo under
     * the ResidentRefNo key.
     */
    public static class SDMResidentLifeStyleAndHistoryGet extends RequestWebservice
    {
        public final String FIELD_RESIDENTREFNO = "ResidentRefNo";
        public final String METHOD_NAME = "/ResidentService.svc/GetResidentLifeStyleAndHistoryDataRecord";

        public String residentRefNo;

        public SDMResidentLifeStyleAndHistoryGet(Context context) {
            super(context);
        }

        /**
         * Result is a single DataContractResidentLifeStyleAndHistory, whose EmploymentHistoryList
         * nests further employment entries.
         */
        public static class ParserGetTemplate
        {
            public ResponseStatus Status;
            public DataContractResidentLifeStyleAndHistory Result;
        }
    }
    /**
     * Fetches contact records for a resident; contactType is a free String paired with the
     * ContactType key.
     */
    public static class SDMResidentContactsListGet extends RequestWebservice
    {
        public final String FIELD_RESIDENTREFNO = "ResidentRefNo";
        public final String FIELD_CONTACTTYPE = "ContactType";
        public final String METHOD_NAME = "/ResidentService.svc/GetResidentContactsRecord";

        public String residentRefNo;
        public String contactType;

        public SDMResidentContactsListGet(Context context) {
            super(context);
        }

        /**
         * Result is a list of DataContractResidentContactPerson, the one Serializable contract in
         * this container.
         */
        public static class ParserGetTemplate
        {
            public ResponseStatus Status;
            public ArrayList<DataContractResidentContactPerson> Result;
        }
    }


    /**
     * Unlike the lifestyle request, its ResidentRefNo key constant is static, so it can be read as
     * SDMResidentBioDataGet.FIELD_RESIDENTREFNO without an instance.
     */
    public static class SDMResidentBioDataGet extends RequestWebservice
    {
        public static final String FIELD_RESIDENTREFNO = "ResidentRefNo";
        public final String METHOD_NAME = "/ResidentService.svc/GetResidentBioDataRecord";

        public String residentRefNo;

        public SDMResidentBioDataGet(Context context) {
            super(context);
        }

        public static class ParserGetTemplate
        {
            public ResponseStatus Status;
            public DataContractResidentBioData Result;
        }
    }

    /**
     * Saves resident bio data, including a second address held in the Address2_ fields alongside
     * the main one.
     */
    public static class SDMResidentBioDataSave extends RequestWebservice
    {
        /**
         * No field here is named PatientReferenceNo; the reference number value sits in
         * ResidentRefNo.
         */
        public static final String FIELD_PATIENTREFERENCENO = "PatientReferenceNo";

        public static final String FIELD_NAME = "Name";
        public static final String FIELD_BLOCKNO = "BlockNo";
        public static final String FIELD_ADDRESS2_BLOCKNO = "Address2_BlockNo";
        public static final String FIELD_STREETNAME = "StreetName";
        public static final String FIELD_ADDRESS2_STREETNAME = "Address2_StreetName";
        public static final String FIELD_BUILDINGNAME = "BuildingName";
        public static final String FIELD_ADDRESS2_BUILDINGNAME = "Address2_BuildingName";
        public static final String FIELD_LEVELNO = "LevelNo";
        public static final String FIELD_ADDRESS2_LEVELNO = "Address2_LevelNo";
        public static final String FIELD_UNITNO = "UnitNo";
        public static final String FIELD_ADDRESS2_UNITNO = "Address2_UnitNo";
        public static final String FIELD_POSTALCODE = "PostalCode";
        public static final String FIELD_ADDRESS2_POSTALCODE = "Address2_PostalCode";
        public static final String FIELD_MOBILENUMBER = "MobileNumber";
        public static final String FIELD_EMAIL = "Email";
        public static final String FIELD_COUNTRYID = "CountryID";
        public static final String FIELD_ADDRESS2_COUNTRYID = "Address2_CountryID";
        public static final String FIELD_GENDERID = "GenderID";
        public static final String FIELD_SPOKENLANGUAGEID = "SpokenLanguageID";
        public static final String FIELD_DATEOFBIRTH = "DateOfBirth";
        public static final String FIELD_AGE = "Age";
        public static final String FIELD_MIDDLENAME = "MiddleName";
        public static final String FIELD_NATIONALITYID = "NationalityID";
        public static final String FIELD_SURNAME = "SurName";
        public static final String FIELD_MARITALSTATUSID = "MaritalStatusID";
        public static final String FIELD_OTHERLANGUAGE = "OtherLanguage";
        public final String METHOD_NAME = "/ResidentService.svc/SaveResidentBioDataRecord";

        public String ResidentRefNo;

        public String Name;
        public String BlockNo;
        public String Address2_BlockNo;
        public String StreetName;
        public String Address2_StreetName;
        public String BuildingName;
        public String Address2_BuildingName;
        public String LevelNo;
        public String Address2_LevelNo;
        public String UnitNo;
        public String Address2_UnitNo;
        public String PostalCode;
        public String Address2_PostalCode;
        public String MobileNumber;
        public String Email;
        /**
         * CountryID, Address2_CountryID, GenderID, SpokenLanguageID, NationalityID,
         * MaritalStatusID and Age are ints, so any left unset read as 0 rather than null, unlike
         * the String fields.
         */
        public int CountryID;
        public int Address2_CountryID;
        public int GenderID;
        public int SpokenLanguageID;
        /**
         * DateOfBirth is a String, so its format is whatever the caller puts in; nothing here
         * parses or checks it.
         */
        public String DateOfBirth;
        public int Age;
        public String MiddleName;
        public int NationalityID;
        public String SurName;
        public int MaritalStatusID;
        public String OtherLanguage;

        public SDMResidentBioDataSave(Context context) {
            super(context);
        }
    }

    /**
     * Saves a contact record: address parts, phone numbers, Skype and email, and gender,
     * occupation and relationship IDs with free-text alternatives.
     */
    public static class SDMResidentContactSave extends RequestWebservice
    {
        public static final String FIELD_RECORDID = "RecordID";
        public static final String FIELD_CONTACTTYPE = "ContactType";
        /**
         * Several keys differ from their field names: SubContactType goes with ContactSubType,
         * OtherRelationship with RelationshipOthers and OtherOccupation with OccupationOthers, so
         * renaming one side needs the other checked.
         */
        public static final String FIELD_SUBCONTACTTYPE = "SubContactType";
        public static final String FIELD_NAME = "Name";
        public static final String FIELD_UNITNO = "UnitNo";
        public static final String FIELD_BLOCKNO = "BlockNo";
        public static final String FIELD_POSTALCODE = "PostalCode";
        public static final String FIELD_STREETNAME = "StreetName";
        public static final String FIELD_BUILDINGNAME = "BuildingName";
        public static final String FIELD_LEVELNO = "LevelNo";
        public static final String FIELD_CITYNAME = "CityName";
        public static final String FIELD_COUNTRYID = "CountryID";
        public static final String FIELD_HOME = "HomeContactNo";
        public static final String FIELD_OFFICE = "OfficeContactNo";
        public static final String FIELD_MOBILE = "MobileContactNo";
        public static final String FIELD_SKYPEID = "SkypeID";
        public static final String FIELD_EMAILID = "EmailID";
        public static final String FIELD_GENDERID = "GenderID";
        public static final String FIELD_OCCUPATIONID = "OccupationID";
        public static final String FIELD_RELATIONSHIPID = "RelationshipID";
        public static final String FIELD_OTHERRELATIONSHIP = "OtherRelationship";
        public static final String FIELD_OTHEROCCUPATION = "OtherOccupation";
        public static final String FIELD_DATASOURCECATEGORY = "DataSourceCategory";
        public final String METHOD_NAME = "/ResidentService.svc/SaveResidentContactRecord";

        public String RecordID;
        public String ContactType;
        public String ContactSubType;
        public String Name;
        public String UnitNo;
        public String BlockNo;
        public String PostalCode;
        public String StreetName;
        public String BuildingName;
        public String LevelNo;
        public String CityName;
        /**
         * CountryID, GenderID, OccupationID and RelationshipID are ints and read 0 when unset.
         */
        public int CountryID;
        public String HomeContactNo;
        public String OfficeContactNo;
        public String MobileContactNo;
        public String SkypeID;
        public String EmailID;
        public int GenderID;
        public int OccupationID;
        public int RelationshipID;
        public String RelationshipOthers;
        public String OccupationOthers;
        public String DataSourceCategory;

        public SDMResidentContactSave(Context context) {
            super(context);
        }
    }

    /**
     * Fetches the dementia photos stored for a patient, keyed by patientReferenceNo under the
     * PatientReferenceNo key.
     */
    public static class SDMResidentDimentiaPhotoGet extends RequestWebservice
    {
        public final String FIELD_PATIENTREFERENCENO = "PatientReferenceNo";
        public final String METHOD_NAME = "/ResidentService.svc/GetPatientDementiaPhotosRecord";

        public String patientReferenceNo;

        public SDMResidentDimentiaPhotoGet(Context context) {
            super(context);
        }

        /**
         * Result lists DataContractResidentDimentiaPhoto entries, each with a RecordID, an image
         * access URL and remarks.
         */
        public static class ParserGetTemplate
        {
            public ResponseStatus Status;
            public ArrayList<DataContractResidentDimentiaPhoto> Result;
        }
    }

    /**
     * Uploads one dementia photo; photo holds the image as a String together with fileName and
     * fileExtension, and recordID is an int that reads 0 unless set.
     */
    public static class SDMResidentDimentiaPhotoUpload extends RequestWebservice
    {
        public final String FIELD_PatientReferenceNo = "PatientReferenceNo";
        public final String FIELD_Photo = "Photo";
        public final String FIELD_FileName = "FileName";
        public final String FIELD_FileExtension = "FileExtension";
        public final String FIELD_RecordID = "RecordID";
        /**
         * The notes field pairs with the Remarks key, the same name as the Remarks field in
         * DataContractResidentDimentiaPhoto.
         */
        public final String FIELD_NOTES = "Remarks";
        public final String METHOD_NAME = "/ResidentService.svc/SavePatientDementiaPhotoRecord";

        public String patientReferenceNo;
        public String photo;
        public String fileName;
        public String fileExtension;
        public int recordID;
        public String notes;

        public SDMResidentDimentiaPhotoUpload(Context context) {
            super(context);
        }
    }
    /**
     * Carries just a recordID and notes, under the same RecordID and Remarks keys the upload
     * request uses, without any image data.
     */
    public static class SDMResidentDimentiaPhotoNotesUpdate extends RequestWebservice
    {
        public final String FIELD_RecordID = "RecordID";
        public final String FIELD_NOTES = "Remarks";
        public final String METHOD_NAME = "/ResidentService.svc/UpdatePatientDementiaPhotoNotesRecord";

        public int recordID;
        public String notes;

        public SDMResidentDimentiaPhotoNotesUpdate(Context context) {
            super(context);
        }
    }
    /**
     * Carries only the recordID of the photo record to remove; as an int it reads 0 until set.
     */
    public static class SDMResidentDimentiaPhotoDelete extends RequestWebservice
    {
        public final String FIELD_RecordID = "RecordID";
        public final String METHOD_NAME = "/ResidentService.svc/DeletePatientDementiaPhotoRecord";

        public int recordID;

        public SDMResidentDimentiaPhotoDelete(Context context) {
            super(context);
        }
    }

    /**
     * Fetches the food allergy list for one resident; its ResidentRefNo key constant is static
     * like the bio data one.
     */
    public static class SDMResidentFoodAllergyListGet extends RequestWebservice
    {
        public static final String FIELD_RESIDENTREFNO = "ResidentRefNo";
        public final String METHOD_NAME = "/ResidentService.svc/GetResidentFoodAllergyRecord";

        public String residentRefNo;

        public SDMResidentFoodAllergyListGet(Context context) {
            super(context);
        }

        /**
         * Result is a list of DataContractResidentFoodAllergy, each with a long AllergyID and a
         * name.
         */
        public static class ParserGetTemplate
        {
            public ResponseStatus Status;
            public ArrayList<DataContractResidentFoodAllergy> Result;
        }
    }

    /**
     * One dementia photo as listed by the photo read request: the image is referenced by
     * ImageAccessURL rather than held inline, unlike the String photo in the upload request.
     */
    public static class DataContractResidentDimentiaPhoto
    {
        public int			RecordID;
        public String 		ImageAccessURL;
        public String		Remarks;
    }

    public static class DataContractResidentFoodAllergy
    {
        public long		AllergyID;
        public String 		AllergyName;
    }

    /**
     * One employment entry in the lifestyle record's EmploymentHistoryList.
     */
    public static class DataContractResidentEmploymentData
    {
        public String		CompanyName;
        public String 		Occupation;
        public String 		Location;
    }

    /**
     * Lifestyle and history details are all free Strings, and EmploymentHistoryList may hold any
     * number of employment entries.
     */
    public static class DataContractResidentLifeStyleAndHistory
    {
        public String HobbiesAndInterests;
        public String ClubMemberShips;
        public String MemorableEvents;
        public String GeneralHabits;
        public String FamilyHistory;
        public String SignificantLifeEvent;
        public String ExistenceofaDOLS;
        public ArrayList<DataContractResidentEmploymentData> EmploymentHistoryList;
    }

    /**
     * Base fields shared by resident profile entries; clientSelectedStatus is a boolean starting
     * false, while IsInCriticalList is held as a String rather than a boolean.
     */
    public static class DataContractResidentProfileBase
    {
        public boolean  clientSelectedStatus;
        public String   ResidentReferenceNo;
        public String   ResidentName;
        public String   ResidentPhotoAccessURL;
        public String   PatientWard;
        public String   IsInCriticalList;
    }

    /**
     * Holds the same kinds of values as DataContractResidentProfileBase under Patient-prefixed
     * names, but neither class extends the other, so a value of one type cannot stand where the
     * other is expected.
     */
    public static class DataContractPatientProfileBase
    {
        public boolean  clientSelectedStatus;
        public String   PatientReferenceNo;
        public String   PatientName;
        public String   PatientPhotoAccessURL;
        public String   PatientWard;
        public String   IsInCriticalList;
    }

    /**
     * Full resident profile, adding contact, personal, admission and funding details to the
     * inherited base fields. Dates such as PatientDOB, AdmissionDate and DischargeDate are
     * Strings, and SubsidyPercent is a double.
     */
    public static class DataContractResidentProfile extends DataContractResidentProfileBase
    {
        public int      PatientProfileID;
        public String   MobileNumber;
        public String   OfficeNumber;
        public String   HomeNumber;
        public String   Gender;
        public String   Language;
        public String   PatientAccountType;
        public String   DietDetails;
        public String   DrugAllergies;
        public int      PatientAge;
        public String   PatientStatus;
        public String   PatientDOB;
        public String   PatientLikes;
        public String   PatientDislikes;
        public String   Address;
        public String   DoNotAddressAs;
        public String   PreferredFormOfAddress;
        public String   OtherFormOfAddress;
        public String   PatientBed;
        public String   AdmissionDate;
        public String   DischargeDate;
        public String   NRICType;
        public String   NRICNumber;
        public int      RAFCategory;
        public double   SubsidyPercent;
        public String   BranchName;
        public String   LastUpdatedDateTime;
    }

//    Bio data model


    public static class DataContractResidentBioData
    {
        /**
         * Bio data as read back: Age is a String here, although SDMResidentBioDataSave holds Age
         * as an int, so moving values between the two needs a conversion.
         */
        public  String  Name;

        public String SurName;

        public String MiddleName;

        public String GivenName;

        public String Gender;

        public String ChineeseName;

        public String DateOfBirth;

        public String Age;

        public String Country;

        public String MobileNumber;

        public String Email;

        public String PostalCode;

        public String LevelNo;

        public String UnitNo;

        public String BuildingName;

        public String BlockNo;

        public String StreetName;

        public String ResidentAddress;

        /**
         * Numeric IDs such as GenderID, NationalityID, LanguageID and MaritalStatusID sit beside
         * display Strings like Gender, SpokenLanguage and MaritalStatus; the IDs are ints and
         * default to 0.
         */
        public int GenderID;

        public int NationalityID;

        public int LanguageID;

       public String SpokenLanguage;

        public int MaritalStatusID;

        public String MaritalStatus;

        public String OtherLanguage;

        public int PropertyTypeID;

        public int CountryID;

        /**
         * The Address2_ fields describe a second address with the same parts as the main one,
         * matching the Address2_ keys of SDMResidentBioDataSave.
         */
        public int Address2_PropertyTypeID;

        public int Address2_CountryID;

        public String Address2_StreetName;

        public String Address2_PostalCode;

        public String Address2_LevelNo;

        public String Address2_UnitNo;

        public String Address2_BuildingName;

        public String Address2_BlockNo;

        /**
         * LastUpdatedBy and LastUpdatedDate are both Strings.
         */
        public String LastUpdatedBy;

        public String LastUpdatedDate;
    }

    public static class DataContractResidentContactPerson implements Serializable
    {
        /**
         * A fixed serialVersionUID keeps serialized instances readable after compatible edits to
         * this class. Every field is a String or int, so default Java serialization handles it
         * without extra code.
         */
        private static final long serialVersionUID = 1L;

        public  String RecordID;
        public  String Name;
        public  int OccupationID;
        public  String Occupation;
        public  String OtherOccupation;
        public  int RelationShipID;
        public String RelationShip;
        public  String OtherRelationShip;

        public String PrimaryCategory;

        public  String DataSourceCategory;

        /**
         * Address sits alongside the split Address_ parts, and the country is an int
         * Address_CountryID.
         */
        public  String Address;
        public  String Address_BlockHouseNo;
        public  String Address_Level;
        public  String Address_Unit;
        public  String Address_BuildingName;
        public  String Address_StreetName;
        public  String Address_City;
        public  String Address_PostalCode;
        public  int Address_CountryID;

        /**
         * These names differ from the save request's keys, for example SkypeAndHangOut here
         * against SkypeID there, and Email against EmailID.
         */
        public  String HomeContactNumber;
        public  String OfficeContactNumber;
        public  String MobileNumber;
        public  String SkypeAndHangOut;
        public  String Email;
        public  int GenderID;
        public  String Gender;
        public  String LastUpdatedBy;
        public  String LastUpdatedDate;
    }
}
