/*
 * Stores web service responses in a local SQLite cache and replays them to response listeners.
 * SOAP bodies are kept as XML text and JSON as raw strings. Reads look up an entry by service ID,
 * two record IDs, a comment and a kind tag. An entry is rejected when the app is online and it is
 * older than its allowed minutes; otherwise the listener is called as if the server had answered,
 * with the status marked as local cache. SOAP text is parsed again through a ksoap2 envelope
 * before delivery. Every method is static and synchronized on the class, so saves, reads and
 * clears never run at the same time.
 */
package garvotia.com.curaclockin.utils;

import android.util.Xml;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Vector;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.db.KeyValueSQLiteHelper;
import garvotia.com.curaclockin.db.WebServiceDataCacheSQLiteHelper;
import garvotia.com.curaclockin.db.entity.WebServiceDataCacheEntity;
import garvotia.com.curaclockin.webservice.JSONWebServiceInterface;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.WebServiceInterface;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;

public class WebServiceCacheHelper
{
    /**
     * Fallback freshness window in minutes, used when an entry's stored allowed minutes is zero or
     * negative.
     */
    private static final int CACHEDEFAULTTIMEINMINUTES = 3;

    private static final String UTF8_Encoding = "UTF-8";


    /**
     * Same as the full overload with showLastSyncMessage set to true, so a cache hit also shows
     * the last sync toast.
     */
    public static synchronized boolean GetSoapCachedResponse(int intServiceID,
                                                             String strDataRecordID1, String strDataRecordID2,
                                                             String strComment, WebServiceInterface onRespondWebService,
                                                             boolean blnDonotUseLocalDatawhenOnline)
    {
        return GetSoapCachedResponse(intServiceID, strDataRecordID1,
                strDataRecordID2, strComment, onRespondWebService,
                blnDonotUseLocalDatawhenOnline, true);
    }

    /**
     * Returns true only when a cached SOAP response was found, accepted and delivered to the
     * listener. Every other path returns false, including any exception, and the caller then has
     * to go to the server.
     */
    public static synchronized boolean GetSoapCachedResponse(int intServiceID,
                                                             String strDataRecordID1, String strDataRecordID2,
                                                             String strComment, WebServiceInterface onRespondWebService,
                                                             boolean blnDonotUseLocalDatawhenOnline, boolean showLastSyncMessage)
    {
        try {
            boolean blnIsOnlineMode = NetworkHelper.HasAppInOnlineMode;
            // When online, callers that insist on fresh data get false straight away. When
            // offline, this flag is ignored and the cache is still used.
            if (blnIsOnlineMode && blnDonotUseLocalDatawhenOnline)
            {
                return false;
            }

            WebServiceDataCacheSQLiteHelper sqliteHelper = new WebServiceDataCacheSQLiteHelper(
                    MobiApplication.getAppContext());
            // The "S" tag keeps SOAP entries apart from JSON entries saved under the same IDs. The
            // service ID, record IDs and comment must match those given to saveCachedsoapResponse
            // for a hit.
            WebServiceDataCacheEntity objWebServiceDataCacheEntity = sqliteHelper
                    .GetCachedData(CommonFunctions.convertToString(intServiceID),
                            strDataRecordID1, strDataRecordID2,
                            strComment, "S");
            if (objWebServiceDataCacheEntity == null
                    || onRespondWebService == null
                    || CommonFunctions.isNullOrEmpty(objWebServiceDataCacheEntity.CachedLocalDateTime)
                    || CommonFunctions.isNullOrEmpty(objWebServiceDataCacheEntity.ResponseData))
            {
                return false;
            }
            Calendar objCachedTime = CommonUtils
                    .convertServerDateTimeStringToCalendar(objWebServiceDataCacheEntity.CachedLocalDateTime);
            // Age is checked only when online, so when offline any cached entry is served, however
            // old it is.
            if (blnIsOnlineMode)
            {
                Calendar objExpectedCacheTime = Calendar.getInstance();
                // The cutoff is now minus the allowed minutes. Example: with 5 allowed minutes and
                // a time of 10:00, the cutoff is 9:55; an entry cached at 9:57 passes and one
                // cached at 9:50 is rejected. When 0 is stored, the 3 minute default applies.
                objExpectedCacheTime.add(Calendar.MINUTE, -(objWebServiceDataCacheEntity.AllowedCacheTimeInMinutes <= 0 ? CACHEDEFAULTTIMEINMINUTES : objWebServiceDataCacheEntity.AllowedCacheTimeInMinutes));
                // While online, a cache time that cannot be parsed counts as stale.
                if (objCachedTime == null
                        || objExpectedCacheTime.getTimeInMillis() > objCachedTime
                        .getTimeInMillis())
                {
                    return false;
                }
            }

            // Null here means the XML could not be parsed, held a fault, or had an empty body.
            Object objSoapResult = reConstructSoap(objWebServiceDataCacheEntity.ResponseData);
            if (objSoapResult == null || onRespondWebService == null)
            {
                return false;
            }
            ResponseStatus objResponseStatus = new ResponseStatus();
            objResponseStatus.setSuccess(true);
            objResponseStatus.setMessage("");
            objResponseStatus.IsLocalCache = true;

            SoapObject objResultProperty = null;
            SoapPrimitive objResultPrimitive = null;

            // A body with several properties comes back as a Vector and matches neither branch, so
            // it ends in false below.
            if (objSoapResult instanceof SoapObject)
            {
                SoapObject objSoapResultObject = (SoapObject) objSoapResult;
                // Listeners receive the child named Result, not the whole body. If that child is
                // missing, the method returns false; if it is not a SoapObject, the cast throws
                // and the catch returns false.
                objResultProperty = (SoapObject) objSoapResultObject.getProperty("Result");
            }
            else if (objSoapResult instanceof SoapPrimitive)
            {
                objResultPrimitive = (SoapPrimitive) objSoapResult;
            }

            if (objResultProperty == null && objResultPrimitive == null)
            {
                return false;
            }

            // At this point exactly one of objResultProperty and objResultPrimitive is non-null.
            onRespondWebService.onResponse(objResponseStatus, objResultProperty, objResultPrimitive, "", intServiceID);

            // The toast shows when the cached data was stored, formatted with the user's date-time
            // format.
            if (showLastSyncMessage) {
                String strAppMessage = " Last Sync : " + CommonUtils.getFormattedDate(objCachedTime, CommonFunctions.getUserDateTimeFormat());
                AppUtils.showToastMessageForDuration(
                        MobiApplication.getAppContext(), strAppMessage, Toast.LENGTH_SHORT);
            }
            return true;

        } catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Mirrors the SOAP read for entries tagged "J". It passes the stored string to the listener
     * without parsing it, and it always shows the last sync toast on a hit.
     */
    public static synchronized boolean GetJsonCachedResponse(int intServiceID,
                                                             String strDataRecordID1, String strDataRecordID2,
                                                             String strComment, JSONWebServiceInterface onRespondWebService,
                                                             boolean blnDonotUseLocalDatawhenOnline)
    {
        try
        {
            boolean blnIsOnlineMode = NetworkHelper.HasAppInOnlineMode;
            if (blnIsOnlineMode && blnDonotUseLocalDatawhenOnline)
            {
                return false;
            }

            WebServiceDataCacheSQLiteHelper sqliteHelper = new WebServiceDataCacheSQLiteHelper(
                    MobiApplication.getAppContext());
            WebServiceDataCacheEntity objWebServiceDataCacheEntity = sqliteHelper
                    .GetCachedData(CommonFunctions.convertToString(intServiceID),
                            strDataRecordID1, strDataRecordID2,
                            strComment, "J");
            if (objWebServiceDataCacheEntity == null
                    || onRespondWebService == null
                    || CommonFunctions.isNullOrEmpty(objWebServiceDataCacheEntity.CachedLocalDateTime)
                    || CommonFunctions.isNullOrEmpty(objWebServiceDataCacheEntity.ResponseData))
            {
                return false;
            }
            Calendar objCachedTime = CommonUtils
                    .convertServerDateTimeStringToCalendar(objWebServiceDataCacheEntity.CachedLocalDateTime);
            if (blnIsOnlineMode)
            {
                Calendar objExpectedCacheTime = Calendar.getInstance();
                objExpectedCacheTime.add(Calendar.MINUTE, -(objWebServiceDataCacheEntity.AllowedCacheTimeInMinutes <= 0 ? CACHEDEFAULTTIMEINMINUTES : objWebServiceDataCacheEntity.AllowedCacheTimeInMinutes));
                if (objCachedTime == null
                        || objExpectedCacheTime.getTimeInMillis() > objCachedTime
                        .getTimeInMillis())
                {
                    return false;
                }
            }

            if (onRespondWebService != null)
            {
                ResponseStatus objResponseStatus = new ResponseStatus();
                objResponseStatus.setSuccess(true);
                objResponseStatus.setMessage("");
                objResponseStatus.IsLocalCache = true;

                // The listener gets the raw cached JSON text, and any parsing is left to it.
                onRespondWebService.onJSONResponse(objResponseStatus, objWebServiceDataCacheEntity.ResponseData, intServiceID);


                String strAppMessage = " Last Sync : " + CommonUtils.getFormattedDate(objCachedTime, CommonFunctions.getUserDateTimeFormat());
                AppUtils.showToastMessageForDuration(
                        MobiApplication.getAppContext(), strAppMessage, Toast.LENGTH_SHORT);
                return true;

            }

        } catch (Exception e)
        {
            return false;
        }
        return false;
    }


    /**
     * Writes SOAP XML text under the "S" tag. Null or empty data is not stored, and any failure
     * while saving is caught here, so the caller carries on.
     */
    public static synchronized void saveCachedsoapResponse(int intServiceID,
                                                           String strDataRecordID1, String strDataRecordID2,
                                                           String strComment, String strResponseData, int intAllowedCacheTimeInMinutes)
    {
        try
        {
            // Save the Response data
            if (CommonFunctions.isNullOrEmpty(strResponseData))
            {
                return;
            }
            WebServiceDataCacheSQLiteHelper sqliteHelper = new WebServiceDataCacheSQLiteHelper(
                    MobiApplication.getAppContext());
            sqliteHelper.saveCachedData(CommonFunctions.convertToString(intServiceID),
                    strDataRecordID1, strDataRecordID2, strComment,
                    strResponseData, intAllowedCacheTimeInMinutes, "S");

        } catch (Exception e)
        {
        }
    }

    /**
     * JSON counterpart of saveCachedsoapResponse, storing the raw text under the "J" tag.
     */
    public static synchronized void saveCachedJsonResponse(int intServiceID,
                                                           String strDataRecordID1, String strDataRecordID2,
                                                           String strComment, String strResponseData, int intAllowedCacheTimeInMinutes)
    {
        try
        {
            // Save the Response data
            if (CommonFunctions.isNullOrEmpty(strResponseData))
            {
                return;
            }
            WebServiceDataCacheSQLiteHelper sqliteHelper = new WebServiceDataCacheSQLiteHelper(
                    MobiApplication.getAppContext());
            sqliteHelper.saveCachedData(CommonFunctions.convertToString(intServiceID),
                    strDataRecordID1, strDataRecordID2, strComment,
                    strResponseData, intAllowedCacheTimeInMinutes, "J");

        } catch (Exception e)
        {
        }
    }

    /**
     * Removes the "LASTBULKDOWNLOAD" key-value entry as well as all cached responses. The return
     * value comes only from the cache delete.
     */
    public static synchronized boolean clearWebServiceCache()
    {
        KeyValueSQLiteHelper objKeyValueSQLiteHelper = new KeyValueSQLiteHelper(

                MobiApplication.getAppContext());
        objKeyValueSQLiteHelper.deleteData("LASTBULKDOWNLOAD");

        WebServiceDataCacheSQLiteHelper sqliteHelper = new WebServiceDataCacheSQLiteHelper(
                MobiApplication.getAppContext());

        return sqliteHelper.deleteCachedData();
    }

    /**
     * Turns stored SOAP XML back into ksoap2 objects by parsing it with a SOAP 1.1 envelope
     * through an Android pull parser. It returns null on any failure, including a fault body,
     * because the SoapFault thrown by getSoapResultObject is caught here.
     */
    private static synchronized Object reConstructSoap(String strResponseData)
    {
        Object objDeserialisedSoap = null;
        try
        {
            // The text is encoded and decoded as UTF-8 on both sides, so non-ASCII characters
            // survive the round trip.
            byte[] objBytes = strResponseData.getBytes(UTF8_Encoding);
            SoapSerializationEnvelope objSoapSerializationEnvelope;

            objSoapSerializationEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // build an object representing the stored XML response
            ByteArrayInputStream bis = new ByteArrayInputStream(objBytes);
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(bis, UTF8_Encoding);
            objSoapSerializationEnvelope.parse(xmlParser);
            // use the ksoap library parsing methods to
            // turn the xml into objects
            objDeserialisedSoap = getSoapResultObject(objSoapSerializationEnvelope.bodyIn);


        } catch (Exception e)
        {
        }
        return objDeserialisedSoap;
    }

    /**
     * Unwraps an envelope body. A fault is thrown, a body with no properties gives null, and two
     * or more properties come back as a Vector in their original order.
     */
    public static synchronized Object getSoapResultObject(Object objSoapBody)
            throws SoapFault
    {
        if (objSoapBody instanceof SoapFault)
        {
            throw (SoapFault) objSoapBody;
        } else
        {
            // Any body that is neither a fault nor KvmSerializable makes this cast throw
            // ClassCastException.
            KvmSerializable ks = (KvmSerializable) objSoapBody;

            if (ks.getPropertyCount() == 0) return null;
            else if (ks.getPropertyCount() == 1) return ks.getProperty(0);     // a single property is returned as is
            else
            {
                Vector<Object> res = new Vector<Object>();
                for (int i = 0; i < ks.getPropertyCount(); i++)
                {
                    res.add(ks.getProperty(i));
                }
                return res;
            }
        }

    }
}
