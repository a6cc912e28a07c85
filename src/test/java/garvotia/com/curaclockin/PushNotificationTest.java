/*
 * Tests of the push listener. Starting signed in registers the device's push token with the
 * server. A push whose body names a person, a record id and a flag posts one notification per
 * record, and that notification later gets the person's photo. The test feeds messages straight
 * into MyGcmListenerService.onMessageReceived and reads what was posted from Robolectric's shadow
 * of the NotificationManager.
 */
package garvotia.com.curaclockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import garvotia.com.curaclockin.db.ImageStorageSQLiteHelper;

public class PushNotificationTest extends JobTest {

    @Test
    public void theTokenIsRegisteredAndEachStaffPushShowsThePhoto() throws Exception {
        startSignedIn();
        // The registration arrives some time after the start, so the looper runs until the server
        // holds one before the token and user id are checked.
        idleUntil(() -> !server.state.pushTokens.isEmpty());
        assertEquals(InstanceID.getInstance(context).getToken("", ""), server.state.pushTokens.get(0).registrationToken);
        assertEquals(11, server.state.pushTokens.get(0).userId);

        // nothing delivers pushes here: the test hands the message to the listener as the push service would
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        service.onMessageReceived("push", push("Alice Green_13_CLOCKEDIN"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is looked up by tag "13", the record id from the middle of the body,
        // and id 9, the push's identifier; its text comes from the name part and the CLOCKEDIN
        // flag.
        assertEquals("Alice Green has been Clocked in", notifications.getNotification("13", 9).extras.getString(Notification.EXTRA_TEXT));
        // the first push downloads the photo and shows it
        idleUntil(() -> notifications.getNotification("13", 9).getLargeIcon() != null);
        assertEquals(48, notifications.getNotification("13", 9).getLargeIcon().getBitmap().getWidth());
        // The photo is stored under its request query, with module PATIENTPROFILE and the same
        // record id 13, and {token} kept as written rather than replaced by a session token.
        String photo = "ModuleID=PATIENTPROFILE&RecordID=13&tokenID={token}&clientTypeID=6&IsEncrypted=1";
        assertTrue(new ImageStorageSQLiteHelper(context).isImageURLAlreadyExists(photo));

        // the next one takes it from the cache
        service.onMessageReceived("push", push("Alice Green_13_CLOCKEDOUT"));
        assertEquals("Alice Green has been Clocked out", notifications.getNotification("13", 9).extras.getString(Notification.EXTRA_TEXT));
        idleUntil(() -> notifications.getNotification("13", 9).getLargeIcon() != null);
        // The second push has the same tag 13 and id 9, so it replaces the first notification; a
        // size of 1 shows that no second entry was added.
        assertEquals(1, notifications.size());
        assertEquals(48, notifications.getNotification("13", 9).getLargeIcon().getBitmap().getWidth());
    }

    @Test
    public void otherMessagesPostNothing() {
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        // An identifier of 3, a body with only two underscore-separated parts and so no record id,
        // and a null bundle must each post nothing and must not throw.
        Bundle discussion = push("Alice Green_13_CLOCKEDIN");
        discussion.putString("identifier", "3");
        service.onMessageReceived("push", discussion);
        service.onMessageReceived("push", push("Alice Green_CLOCKEDIN"));
        service.onMessageReceived("push", null);
        assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /**
     * identifier becomes the notification id; the body is split on underscores into name, record
     * id and flag.
     */
    private static Bundle push(String body) {
        Bundle data = new Bundle();
        data.putString("identifier", "9");
        data.putString("title", "Meadow House");
        data.putString("body", body);
        return data;
    }
}
