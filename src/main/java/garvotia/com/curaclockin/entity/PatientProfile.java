/*
 * Serializable value object holding one patient's profile, mostly as strings, together with flags
 * for tasks, notes, critical status and filtering. Most fields are private with plain getters and
 * setters that store the argument as given, while several are public and read or written directly.
 * The one setter with logic, setAssignedFormsMenuCodes, stores the menu codes and keeps
 * ClientIsAssignedFormsHasMenuCodes matched to whether anything besides commas was passed.
 */
package garvotia.com.curaclockin.entity;

import java.util.HashMap;

import garvotia.com.curaclockin.utils.CommonFunctions;

public class PatientProfile extends MobiObject {

    /**
     * Fixed serialization version; changing it stops previously serialized profiles from being
     * read back.
     */
    private static final long serialVersionUID = 5773734821150398189L;
    private String patientProfileID;
    private String patientReferenceNo;
    private String patientName;
    private String nricNumber;
    private String patientAccountType;
    private String gender;
    /**
     * Dates of birth, admission and discharge are kept as strings, so no parsing or format check
     * happens in this class.
     */
    private String patientDOB;
    private String admissionDate;
    private String dischargeDate;
    private String patientWard;
    /**
     * These capitalized fields are public with no accessors, so callers read and write them
     * directly.
     */
    public String PatientLikes;
    public String PatientDislikes;
    public String DoNotAddressAs;
    public String OtherFormOfAddress;
    public String PreferredFormOfAddress;

    private String patientBed;
    /**
     * Subsidy and age are strings, so no numeric range is enforced.
     */
    private String subsidyPercent;
    private String branchName;
    private String rafCategory;
    private String patientStatus;
    private String nricType;
    private String patientAge;
    private String homeNumber;
    private String officeNumber;
    private String mobileNumber;
    /**
     * Public and also written by setPatientPhoto; having no getter, it is read through the field.
     */
    public String patientPhoto;
    private String drugAllergies;
    private String DietDetails;
    private String address;
    /**
     * Starts as an empty map rather than null; getMapPatient returns this same instance, so
     * changes made through it alter the profile.
     */
    private HashMap<String, String> mapPatient = new HashMap<String, String>();
    /**
     * Both flags default to false and are set directly by callers.
     */
    public boolean hasUpComingTask,hasOverDueTask;
    private boolean isInCriticalList;
    private boolean isTaskAvailable;
    private boolean isNotesAvailable;
    public boolean ClientForOtherFilter;
    /**
     * Defaults to 0 until setReason is called.
     */
    private int reason;
    /**
     * Private and written only by setAssignedFormsMenuCodes, which also updates
     * ClientIsAssignedFormsHasMenuCodes.
     */
    private String AssignedFormsMenuCodes;
    public String AssignedDoctorsList;
    public boolean ClientHasSomePendingIndicationRequired;
    public boolean clientSelectedStatus;
    /**
     * Derived from the menu codes by setAssignedFormsMenuCodes; false until that setter sees text
     * other than commas.
     */
    public boolean ClientIsAssignedFormsHasMenuCodes = false;

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getPatientReferenceNo() {
        return patientReferenceNo;
    }

    public void setPatientReferenceNo(String patientReferenceNo) {
        this.patientReferenceNo = patientReferenceNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getNricNumber() {
        return nricNumber;
    }

    public void setNricNumber(String nricNumber) {
        this.nricNumber = nricNumber;
    }

    public String getPatientAccountType() {
        return patientAccountType;
    }

    public void setPatientAccountType(String patientAccountType) {
        this.patientAccountType = patientAccountType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPatientDOB() {
        return patientDOB;
    }

    public void setPatientDOB(String patientDOB) {
        this.patientDOB = patientDOB;
    }

    public String getAdmissionDate() {
        return admissionDate;
    }

    public void setAdmissionDate(String admissionDate) {
        this.admissionDate = admissionDate;
    }

    public String getDischargeDate() {
        return dischargeDate;
    }

    public void setDischargeDate(String dischargeDate) {
        this.dischargeDate = dischargeDate;
    }

    public String getPatientWard() {
        return patientWard;
    }

    public void setPatientWard(String patientWard) {
        this.patientWard = patientWard;
    }

    public String getPatientBed() {
        return patientBed;
    }

    public void setPatientBed(String patientBed) {
        this.patientBed = patientBed;
    }

    public String getSubsidyPercent() {
        return subsidyPercent;
    }

    public void setSubsidyPercent(String subsidyPercent) {
        this.subsidyPercent = subsidyPercent;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getRafCategory() {
        return rafCategory;
    }

    public void setRafCategory(String rafCategory) {
        this.rafCategory = rafCategory;
    }

    public String getPatientStatus() {
        return patientStatus;
    }

    public void setPatientStatus(String patientStatus) {
        this.patientStatus = patientStatus;
    }

    public String getNricType() {
        return nricType;
    }

    public void setNricType(String nricType) {
        this.nricType = nricType;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public void setHomeNumber(String homeNumber) {
        this.homeNumber = homeNumber;
    }

    public String getOfficeNumber() {
        return officeNumber;
    }

    public void setOfficeNumber(String officeNumber) {
        this.officeNumber = officeNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPatientPhoto(String patientPhoto) {
        this.patientPhoto = patientPhoto;
    }

    public String getDrugAllergies() {
        return drugAllergies;
    }

    public void setDrugAllergies(String drugAllergies) {
        this.drugAllergies = drugAllergies;
    }

    public String getDietDetails() {
        return DietDetails;
    }

    /**
     * Writes the capitalized DietDetails field; the parameter name differs from it only in case.
     */
    public void setDietDetails(String dietDetails) {
        DietDetails = dietDetails;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPatientProfileID() {
        return patientProfileID;
    }

    public void setPatientProfileID(String patientProfileID) {
        this.patientProfileID = patientProfileID;
    }

    public HashMap<String, String> getMapPatient() {
        return mapPatient;
    }

    public void setMapPatient(HashMap<String, String> mapPatient) {
        // Replaces the reference rather than copying, so later edits to the caller's map show in
        // this profile.
        this.mapPatient = mapPatient;
    }

    public boolean isInCriticalList() {
        return isInCriticalList;
    }

    public void setInCriticalList(boolean isInCriticalList) {
        this.isInCriticalList = isInCriticalList;
    }

    public boolean isTaskAvailable() {
        return isTaskAvailable;
    }

    public void setTaskAvailable(boolean isTaskAvailable) {
        this.isTaskAvailable = isTaskAvailable;
    }

    public boolean isNotesAvailable() {
        return isNotesAvailable;
    }

    public void setNotesAvailable(boolean isNotesAvailable) {
        this.isNotesAvailable = isNotesAvailable;
    }

    public String getAssignedFormsMenuCodes() {
        return AssignedFormsMenuCodes;
    }

    /**
     * Stores the codes after CommonFunctions.convertToString, then sets the flag from the raw
     * argument, not from the stored value. The check passes the argument with commas replaced by
     * an empty string to isNullOrEmptyOrWhiteSpace, so for example ",,," leaves nothing and clears
     * the flag while "A1,B2" leaves "A1B2" and sets it.
     */
    public void setAssignedFormsMenuCodes(String assignedFormsMenuCodes) {
        AssignedFormsMenuCodes = CommonFunctions.convertToString(assignedFormsMenuCodes);
        if(!CommonFunctions.isNullOrEmptyOrWhiteSpace(CommonFunctions.getReplacedString(assignedFormsMenuCodes,",",""))){
            ClientIsAssignedFormsHasMenuCodes = true;
        }else {
            // Set explicitly so that a later call with only commas or blanks clears a flag an
            // earlier call had set.
            ClientIsAssignedFormsHasMenuCodes = false;
        }
    }
}
