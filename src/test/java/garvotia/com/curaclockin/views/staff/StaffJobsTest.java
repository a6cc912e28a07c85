/*
 * Runs the staff tab's main jobs against the test server. These are identifying a staff member by
 * name and PIN, clocking in with or without a shift, the symptom alert that needs another user's
 * approval, breaks and clock-out, and the face dialog that turns a photo into an upload. Each test
 * signs the kiosk in, then changes or reads the server's State lists (schedules, staffRecords,
 * alerts). The screen is driven through helpers inherited from StaffScreen, such as identified,
 * answer, type and decide. The newest and shift helpers read the latest staff record and add
 * schedules relative to the current time.
 */
package garvotia.com.curaclockin.views.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.vision.CameraSource;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDateTime;

import javax.imageio.ImageIO;

import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.StaffFacialAuthenticator;
import garvotia.com.curaclockin.views.dialogs.DialogAlertToStaff;
import garvotia.com.curaclockin.views.dialogs.StaffFaceDetectionDialog;
import standin.server.State;

public class StaffJobsTest extends StaffScreen {

    /**
     * The server appends records, so the last element is the latest clock-in or rejection; on an
     * empty list the get call throws.
     */
    State.StaffRecord newest() {
        return server.state.staffRecords.get(server.state.staffRecords.size() - 1);
    }

    /**
     * Start and end are minute offsets from now, written in the server's format. For example,
     * shift(14, -480, -30) runs from eight hours ago to half an hour ago. Each call takes a fresh
     * id from newId() and is added to the server's schedules, so later lookups see it.
     */
    State.Schedule shift(int staffId, int start, int end) {
        State.Schedule s = new State.Schedule();
        s.id = server.state.newId();
        s.staffId = staffId;
        s.start = LocalDateTime.now().plusMinutes(start).format(State.FMT);
        s.end = LocalDateTime.now().plusMinutes(end).format(State.FMT);
        server.state.schedules.add(s);
        return s;
    }

    @Test
    public void identifyShowsNameShiftAndButtons() {
        activity = startSignedIn();
        // Schedule 1000 is the first staff member's shift. The expected text runs its times
        // through the same conversion the screen uses, so it follows the test machine's time zone.
        State.Schedule shift = server.state.schedule(1000);

        identified("alice", "1111");

        assertEquals("Alice Green", text(R.id.tv_staff_name));
        assertEquals(CommonUtils.convertServertoClientTimeStr(shift.start) + " - " + CommonUtils.convertServertoClientTimeStr(shift.end),
                text(R.id.shiftname_textview));
        assertEquals("Meadow House", text(R.id.shift_location_textview));
        assertTrue(shown(R.id.btn_staff_clock_in));
        // A newly identified staff member with no open record sees only clock-in; the clock-out
        // row and the PIN entry are hidden.
        assertFalse(shown(R.id.ll_clock_out_container));
        assertFalse(shown(R.id.ll_staff_sign_in_pin));
    }

    @Test
    public void theShiftInProgressIsTheCurrentOne() {
        // Bob is still clocked in on a shift that ended half an hour ago, and his next shift began
        // ten minutes ago: that one is the current shift, so he is asked to clock out of the other
        State.Schedule ended = shift(14, -480, -30);
        // Staff 14's second shift runs from 10 minutes ago to 470 minutes ahead, so it contains
        // now while the ended one does not.
        shift(14, -10, 470);
        // An open CLOCKEDIN record tied to the ended shift, starting at that shift's start, is
        // what makes the screen demand a clock-out first.
        State.StaffRecord open = new State.StaffRecord();
        open.id = server.state.newId();
        open.staffId = 14;
        open.scheduleId = ended.id;
        open.flag = "CLOCKEDIN";
        open.clockIn = ended.start;
        server.state.staffRecords.add(open);
        activity = startSignedIn();

        identified("bob", "2222");
        // String.valueOf keeps startsWith from throwing when no toast has been shown, so that case
        // fails as a plain assertion.
        assertTrue(String.valueOf(latestToast()).startsWith("Please clock out of your shift started at"));
        assertTrue(shown(R.id.btn_staff_clock_out));
    }

    @Test
    public void clockInOnAShiftAndWithout() {
        activity = startSignedIn();

        identified("alice", "1111");
        answer(false, false);
        type(R.id.et_staff_temperature, "36.6");
        type(R.id.remarks_edit_text, "on time");
        v(R.id.btn_staff_clock_in).performClick();
        waitForToast("Alice Green, you signed in successfully.");
        State.StaffRecord onShift = newest();
        assertEquals(13, onShift.staffId);
        // Alice was identified while schedule 1000 was current, so her record is tied to it.
        assertEquals(1000, onShift.scheduleId);
        assertEquals("CLOCKEDIN", onShift.flag);
        assertEquals("36.6", onShift.temp);
        assertEquals("on time", onShift.remarks);
        // no location service under the host: the code sends its own fallback
        assertEquals("N/A", onShift.location);
        // answers holds JSON text, so the check looks for the literal key and value.
        assertTrue(onShift.answers.contains("\"Answer\":\"N\""));

        identified("bob", "2222");
        // Staff 14 has no schedule here, so the record below is saved with scheduleId 0.
        assertEquals("No shift found", text(R.id.shiftname_textview));
        v(R.id.rb_no_all).performClick();
        type(R.id.et_staff_temperature, "36.9");
        v(R.id.btn_staff_clock_in).performClick();
        waitForToast("Bob White, you signed in successfully.");
        State.StaffRecord noShift = newest();
        assertEquals(14, noShift.staffId);
        assertEquals(0, noShift.scheduleId);
        assertEquals("CLOCKEDIN", noShift.flag);
        assertEquals("36.9", noShift.temp);

        // CheckStaff and the roster now give the open record
        identified("bob", "2222");
        // Identifying the same staff member again finds the open record. Clock-out replaces
        // clock-in, and the clock-in time is shown converted to client time.
        assertTrue(text(R.id.shiftname_textview).startsWith("No Shift Signed in at"));
        assertEquals("Signed in at " + CommonUtils.convertServerDateTimeStringToClientString(noShift.clockIn), text(R.id.tv_clock_in_time));
        assertTrue(shown(R.id.btn_staff_clock_out));
        assertFalse(shown(R.id.btn_staff_clock_in));
    }

    @Test
    public void symptomAlertIsAllowedOrRejectedByAnotherUser() {
        activity = startSignedIn();

        identified("bob", "2222");
        answer(true, false);
        v(R.id.btn_staff_clock_in).performClick();
        // A yes answer records an alert on the server before anyone approves it, so the alert
        // count is already 1 while the dialog is open.
        View dialog = alertDialog();
        assertEquals(1, server.state.alerts.size());
        assertEquals(14, server.state.alerts.get(0).userId);
        assertEquals("MN_CLOCKINHISTOY", server.state.alerts.get(0).code);
        // Approving with the staff member's own credentials is refused, and the dialog stays open
        // for a second try.
        decide(dialog, "bob", "bob123", true);
        waitForToast("You can't use your own credentials for approval.");
        decide(dialog, "supervisor", "super123", true);
        // a second tap before the reply is ignored: the choice that sent the login stands
        dialog.findViewById(R.id.tv_reject).performClick();
        waitForToast("Bob White, you signed in successfully.");
        assertEquals("CLOCKEDIN", newest().flag);
        assertEquals(14, newest().staffId);
        // The approved record keeps the yes answer that raised the alert.
        assertTrue(newest().answers.contains("\"Answer\":\"Y\""));
        // the kiosk stays signed in as itself
        assertEquals("kiosk", CryptHelper.getCryptLibObj().decrypt(SharedPreferenceUtils.getUsername(context)));

        identified("alice", "1111");
        answer(false, false);
        // The answers given here are not yes, yet the alert dialog still appears once the 37.8
        // temperature is entered.
        type(R.id.et_staff_temperature, "37.8");
        v(R.id.btn_staff_clock_in).performClick();
        decide(alertDialog(), "supervisor", "super123", false);
        waitForToast("Sorry Alice Green, your entry has been rejected.");
        assertEquals(2, server.state.alerts.size());
        // A rejection still writes a record, flagged REJECTED and tied to schedule 1000, along
        // with a second alert.
        assertEquals("REJECTED", newest().flag);
        assertEquals(1000, newest().scheduleId);
    }

    @Test
    public void symptomAlertOnAShiftIsRaisedOnce() {
        activity = startSignedIn();

        identified("alice", "1111");
        answer(true, false);
        v(R.id.btn_staff_clock_in).performClick();
        decide(alertDialog(), "supervisor", "super123", true);
        waitForToast("Alice Green, you signed in successfully.");
        assertEquals(1000, newest().scheduleId);
        assertEquals("CLOCKEDIN", newest().flag);

        // After an approved clock-in, identifying again offers clock-out and raises no new alert:
        // the count stays 1 and no alert dialog fragment exists.
        identified("alice", "1111");
        assertTrue(shown(R.id.btn_staff_clock_out));
        assertEquals(1, server.state.alerts.size());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(DialogAlertToStaff.TAG));
    }

    @Test
    public void breakStartAndEndThenClockOut() {
        activity = startSignedIn();
        // Record 1003 is Carol's open clock-in. It already holds one break, so the new break lands
        // at index 1.
        State.StaffRecord carol = server.state.record(1003);

        identified("carol", "3333");
        assertEquals("Start Break", text(R.id.btn_staff_break));
        v(R.id.btn_staff_break).performClick();
        waitForToast("Carol Black, your break started successfully.");
        assertEquals(2, carol.breaks.size());
        assertEquals("BreakOut", carol.breaks.get(1).flag);

        identified("carol", "3333");
        // The break button's label follows the last break's flag: after BreakOut it reads End
        // Break, and after BreakIn it reads Start Break again.
        assertEquals("End Break", text(R.id.btn_staff_break));
        v(R.id.btn_staff_break).performClick();
        waitForToast("Welcome back Carol Black, you returned from your break successfully.");
        assertEquals("BreakIn", carol.breaks.get(1).flag);

        identified("carol", "3333");
        assertEquals("Start Break", text(R.id.btn_staff_break));
        v(R.id.btn_staff_clock_out).performClick();
        waitForToast("Carol Black, you signed out successfully.");
        // Clock-out sets the flag and stamps a non-empty clockOut time.
        assertEquals("CLOCKEDOUT", carol.flag);
        assertFalse(carol.clockOut.isEmpty());
    }

    @Test
    public void faceDialogTakesThePictureAndPassesItOn() throws Exception {
        activity = startSignedIn();
        // the host has the camera permission and a front camera, as the phone would
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        // The face icon opens the dialog; idle() lets its fragment transaction run.
        v(R.id.iv_face_recog_login).performClick();
        idle();
        StaffFaceDetectionDialog dialog = (StaffFaceDetectionDialog) activity.getSupportFragmentManager().findFragmentByTag(StaffFaceDetectionDialog.TAG);
        assertTrue(dialog.getDialog().isShowing());
        // the device creates the preview's surface
        SurfaceView surface = (SurfaceView) ((ViewGroup) dialog.getDialog().findViewById(R.id.preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        Camera camera = null;
        // mCameraSource is private, so both it and CameraSource's Camera field (found by type) are
        // read after setAccessible(true).
        Field source = StaffFaceDetectionDialog.class.getDeclaredField("mCameraSource");
        source.setAccessible(true);
        for (Field f : CameraSource.class.getDeclaredFields())
            if (f.getType() == Camera.class) {
                f.setAccessible(true);
                camera = (Camera) f.get(source.get(dialog));
            }
        // The preview must be running on the holder the test drove, showing that surfaceCreated
        // started the camera.
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(holder, shadowOf(camera).getPreviewDisplay());

        // Play services' face detector is absent under the host, so the test plays its part: a
        // face held straight and then turned away within 1.5 s is not photographed, nor is one
        // lost and found again within 1.5 s of its first hold; a face held 1.5 s is
        holdAFaceStill(dialog, camera);

        // the test plays the camera too and hands the picture callback a JPEG
        BufferedImage picture = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        // Each pixel gets the value x*y*97, so the picture has detail for the dialog's own
        // recompression to shrink, as checked below. The largest value, 319*239*97 = 7,395,377,
        // fits in an int.
        for (int x = 0; x < 320; x++) for (int y = 0; y < 240; y++) picture.setRGB(x, y, x * y * 97);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", jpeg);
        dialog.onPictureTaken(jpeg.toByteArray());
        idle();

        // Once the picture is handled the dialog is dismissed, so getDialog() returns null and the
        // user is asked for the PIN.
        assertNull(dialog.getDialog());
        assertEquals("Please enter your PIN and press Continue.", latestToast());
        // The staff fragment's facialAuthenticatorParam holds the recompressed file's path and the
        // names given to the upload.
        StaffFacialAuthenticator.FacialAuthenticatorParam param = tab().facialAuthenticatorParam;
        File compressed = new File(param.toUploadFileLocalPath);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size, so the check confirms the recompressed file
        // keeps the full 320×240 without decoding its pixels.
        BitmapFactory.decodeFile(compressed.getPath(), size);
        assertEquals(320, size.outWidth);
        assertEquals(240, size.outHeight);
        // Exactly one file is written to the temporary album, and the upload copy is smaller than
        // that file.
        File[] written = AppUtils.getTempAlbumDir().listFiles();
        assertEquals(1, written.length);
        assertTrue(compressed.length() < written[0].length());
        assertTrue(param.givenFileName.endsWith(".jpg"));
        assertEquals(param.givenFileName, param.physicalFileName);
        assertFalse(param.deviceID.isEmpty());
    }

}
