/*
 * Receives GCM push messages and turns staff clock-in/out payloads into system notifications.
 * onMessageReceived passes the bundle to handleNotification. That method parses the body, posts a
 * notification tagged with the staff ID and, when there is an ID, starts a background download of
 * the staff photo. ImageDownloaded later re-posts the same notification with the photo as its
 * large icon. It relies on the same tag and ID to replace the first notification instead of adding
 * a second one.
 */
package garvotia.com.curaclockin;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import garvotia.com.curaclockin.controls.ImageLoaders.LoadEncryptedImage;
import garvotia.com.curaclockin.controls.ImageLoaders.MyThreadingConstant;
import garvotia.com.curaclockin.datahelper.DataHelperScheduler;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.views.MainActivity;

/**
 * Also serves as the photo-download callback, so the builder passed to LoadEncryptedImage comes
 * back here in ImageDownloaded.
 */
public class MyGcmListenerService extends GcmListenerService implements LoadEncryptedImage.IImageDownloaded {
    private static final String OP_POST_NOTIFICATION                                = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW                                   = "checkOpNoThrow";
    private static final String TAG                                                 = "MyGcmListenerService";

    /*
    {"title":"{title}","identifier":"9","body":"{staffName}_{staffID}_ClockIn","sound":"Default"}
    */


    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.d(TAG, "onMessageReceived : " + from + ", " + data);
        handleNotification(data);
    }

    /**
     * Handles the payload received from the server based on its notification identifier.
     */
    private void handleNotification(Bundle data) {
        // Only payloads with identifier NOTIFICATIONID_STAFF_CLOCKINOUT (9) are handled; any other
        // identifier, or a missing bundle, is ignored. Exceptions are only logged.
        if (data == null){
            return;
        }
        try {
            int identifier = CommonFunctions.getIntValue(data.getString("identifier"));
            if (identifier == Constants.NotificationID.NOTIFICATIONID_STAFF_CLOCKINOUT) {
                /*The body carries staff name, staff ID and clock type separated by underscores.*/
                String notificationTitle = CommonFunctions.convertToString(data.getString("title"));
                String bodyText = CommonFunctions.convertToString(data.getString("body"));
                // For example, a body "X_12_ClockIn" splits into name "X", staff ID "12" and clock
                // type "ClockIn". Fewer than three parts ends handling with nothing posted.
                String[] bodyItems = bodyText.split("_");
                if (bodyItems.length < 3) {
                    return;
                }
                String staffName = CommonFunctions.convertToString(bodyItems[0]);
                String staffID = CommonFunctions.convertToString(bodyItems[1]);
                String clockType = CommonFunctions.convertToString(bodyItems[2]);

                String notificationString = staffName + " has been " + DataHelperScheduler.getScheduleActionDesc(clockType);

                NotificationCompat.Builder mBuilder = getNotification(notificationTitle, notificationString, identifier, bodyText);
                Notification notification = mBuilder.build();
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The staff ID is the notification tag. Cancelling this staff member's earlier
                // notification first means the new one is posted afresh rather than updated in
                // place, while other staff keep their own notifications.
                mNotificationManager.cancel(staffID, Constants.NotificationID.NOTIFICATIONID_STAFF_CLOCKINOUT);
                mNotificationManager.notify(staffID, Constants.NotificationID.NOTIFICATIONID_STAFF_CLOCKINOUT, notification);

                if (CommonFunctions.isNullOrEmpty(staffID) == false) {
                    // Requests the PATIENTPROFILE record image for this staff ID, using the admin
                    // client type and the encrypted flag.
                    String requestData = "ModuleID=PATIENTPROFILE" +
                            "&RecordID=" + staffID +
                            "&tokenID={token}" +
                            "&clientTypeID=" + Constants.WebServiceClientTypeID.WEBSERVICE_CLIENTTYPEID_ADMIN +
                            "&IsEncrypted=1";

                    // Gives the download a unique ID made of the notification ID and the staff ID,
                    // such as "9~~12", in the form that ImageDownloaded splits back apart.
                    String uniqueid = Constants.NotificationID.NOTIFICATIONID_STAFF_CLOCKINOUT + "~~" + staffID;
                    new LoadEncryptedImage(this, requestData, uniqueid, this, mBuilder).executeOnExecutor(MyThreadingConstant.IMAGEDOWNLOAD_THREAD_POOL_EXECUTOR, new String[]{});
                }
            }
        } catch (Exception ex) {
            Log.d(TAG,ex.getMessage(), ex);
        }
    }

    /**
     * Builds the notification for the given payload.
     */
    private NotificationCompat.Builder getNotification(String title, String message, int identifier, String bodyData) {
        // Builds an auto-cancelling notification with the default sound. The caller posts it and
        // keeps the builder so a photo can be added later.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.mynotificationicon_4)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri);
        // Vibrates for 500 ms right away, but only when the app-ops check reports that
        // notifications are allowed for this app.
        if (isNotificationEnabled(this)) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(500);
        }
        PendingIntent pendingIntent = getNotificationPendingIntent(this, identifier, bodyData);
        if(pendingIntent != null){
            notificationBuilder.setContentIntent(pendingIntent);
        }
        return notificationBuilder;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        if(context == null){
            return  false;
        }
        try {
            // Returns false before KitKat. From KitKat on, it uses reflection to call
            // AppOpsManager's hidden checkOpNoThrow with the hidden OP_POST_NOTIFICATION op code.
            // The result counts only if it equals MODE_ALLOWED. Any reflection or invocation
            // failure also gives false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return false;
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the argument to get is ignored.
            int value = (Integer)opPostNotificationValue.get(Integer.class);
            return ((Integer)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            return false;
        }
    }
    public static PendingIntent getNotificationPendingIntent(Context context, int identifier, String bodyData) {
        if(context == null){
            return null;
        }
        // Opens MainActivity with the identifier and raw body as extras, clearing activities above
        // it if it is already running.
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("notifDataIdentifier",identifier);
        notificationIntent.putExtra("notifDatadata",bodyData);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A timestamp action makes each Intent different, so the PendingIntent for a request code
        // that is reused (always 9 here) is not matched to an earlier one.
        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
        return PendingIntent.getActivity(context,identifier ,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    /**
     * Re-posts the notification only when the callback brings a bitmap, a non-empty ID string and
     * the original builder.
     */
    @Override
    public void ImageDownloaded(String url, Bitmap bitmap, Object object) {
        try {
            if(bitmap == null || CommonFunctions.isNullOrEmpty(url)){
                return;
            }
            if(object instanceof NotificationCompat.Builder){
                NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder)object;
                notificationBuilder.setLargeIcon(bitmap);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Splits an ID such as "9~~12" into notification type 9 and tag "12". Any other
                // number of parts stops here, so a staff ID containing "~~" never gets its photo.
                String[] uniqueIdArray = url.split("~~");
                if(uniqueIdArray.length != 2){
                    return ;
                }
                int notificationType = CommonFunctions.getIntValue(uniqueIdArray[0]);
                String staffID = CommonFunctions.convertToString(uniqueIdArray[1]);
                mNotificationManager.notify(staffID, notificationType, notificationBuilder.build());
            }
        } catch (Exception e) {
        }
    }

}
