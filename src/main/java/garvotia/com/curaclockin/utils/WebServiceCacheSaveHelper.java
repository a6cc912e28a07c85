/*
 * Decides which live web service responses go into the local cache and builds their cache keys
 * before handing them to WebServiceCacheHelper. Only responses that succeeded and did not
 * themselves come from the cache are saved, so replayed data is never written back. The first
 * record ID holds a patient reference number when a profile is given. The second holds the
 * signed-in user's ID when requested, so entries for different patients or users stay apart. Every
 * entry gets a five minute allowed age.
 */
package garvotia.com.curaclockin.utils;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.entity.PatientProfile;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.webservice.ResponseStatus;

public class WebServiceCacheSaveHelper
{
    /**
     * SOAP save with no patient, so the first record ID is always empty.
     */
    public static synchronized void save_SOAP(int intWebServiceID,
                                              ResponseStatus objResponseStatus, String strResponseData,
                                              String strComment, boolean blnAppendWithUserID)
    {
        try
        {
            if (!validateSoapWebServiceCacheStatus(objResponseStatus))
            {
                return;
            }
            // The user ID goes in the second record ID slot, and readers must pass it in the same
            // slot to find the entry.
            WebServiceCacheHelper.saveCachedsoapResponse(intWebServiceID, "",
                    blnAppendWithUserID ? getCurrentUserID() : "", strComment,
                    strResponseData, 5);// 5 min allowed cache duration time

        } catch (Exception e)
        {
            // Failures go to the app's exception handler instead of being thrown to the caller.
            ExceptionHelper.HandleException(e);
        }
    }

    public static synchronized void save_SOAP(int intWebServiceID,
                                              ResponseStatus objResponseStatus, String strResponseData,
                                              PatientProfile objPatientProfile, String strComment,
                                              boolean blnAppendWithUserID)
    {
        try
        {
            if (!validateSoapWebServiceCacheStatus(objResponseStatus))
            {
                return;
            }
            String strAppendWithUserID = (blnAppendWithUserID ? getCurrentUserID()
                    : "");
            // A null profile leaves the first record ID empty. The entry then shares its key with
            // the profile-free overload for the same service and comment.
            String strDataRecordID1 = (objPatientProfile != null ? CommonFunctions.convertToString(objPatientProfile
                    .getPatientReferenceNo())
                    : "");
            WebServiceCacheHelper.saveCachedsoapResponse(intWebServiceID,
                    strDataRecordID1, strAppendWithUserID, strComment,
                    strResponseData, 5);// 5 min allowed cache duration time
        } catch (Exception e)
        {
            ExceptionHelper.HandleException(e);
        }
    }

    /**
     * Validation runs before the try block, but the validator catches its own errors, so a null
     * status just skips the save.
     */
    public static synchronized void save_JSON(ResponseStatus objResponseStatus,
                                              String strResponseData, int intWebServiceID,
                                              String strComment, boolean blnAppendWithUserID)
    {
        if (!validateJsonWebServiceCacheStatus(objResponseStatus))
            return;
        try
        {
            WebServiceCacheHelper.saveCachedJsonResponse(intWebServiceID, "",
                    blnAppendWithUserID ? getCurrentUserID() : "", strComment,
                    strResponseData, 5);// 5 min allowed cache duration time

        } catch (Exception e)
        {
            ExceptionHelper.HandleException(e);
        }
    }

    public static synchronized void save_JSON(ResponseStatus objResponseStatus,
                                              String strResponseData, int intWebServiceID,
                                              PatientProfile objPatientProfile, String strComment,
                                              boolean blnAppendWithUserID)
    {
        if (!validateJsonWebServiceCacheStatus(objResponseStatus))
            return;
        try
        {
            String strAppendWithUserID = (blnAppendWithUserID ? getCurrentUserID()
                    : "");
            String strDataRecordID1 = (objPatientProfile != null ? CommonFunctions.convertToString(objPatientProfile
                    .getPatientReferenceNo())
                    : "");
            WebServiceCacheHelper.saveCachedJsonResponse(intWebServiceID,
                    strDataRecordID1, strAppendWithUserID, strComment,
                    strResponseData, 5);// 5 min allowed cache duration time
        } catch (Exception e)
        {
            ExceptionHelper.HandleException(e);
        }
    }

    /**
     * Returns an empty string when user details can't be read, and the entry is then stored
     * without a user key.
     */
    private static synchronized String getCurrentUserID()
    {
        String strID = "";
        try
        {
            strID = SharedPreferenceUtils.getUserDetails(MobiApplication.getAppContext())
                    .getUserId();
        } catch (Exception e)
        {
        }
        return strID;
    }

    /**
     * Returns false for a null status, a failed call, or a response replayed from the local cache.
     */
    private static synchronized boolean validateSoapWebServiceCacheStatus(
            ResponseStatus objResponseStatus)
    {
        try
        {
            return !objResponseStatus.IsLocalCache && objResponseStatus.isSuccess();
        } catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Applies the same rule as the SOAP check, kept separate for JSON saves.
     */
    private static synchronized boolean validateJsonWebServiceCacheStatus(
            ResponseStatus objResponseStatus)
    {
        try
        {
            return !objResponseStatus.IsLocalCache && objResponseStatus.isSuccess();
        } catch (Exception e)
        {
            return false;
        }
    }
}
