/*
 * Exercises resident sign-out and sign-in by face on the second tab. The tests grant the camera
 * permission and register a front camera with Robolectric's ShadowCamera, then open the face
 * dialog from the resident fragment. Instead of a real capture, the dialog's onPictureTaken is fed
 * a solid-colour JPEG, and the server recognises each of the two colours as a particular resident
 * (201 and 202). After each reply the test reads the resident page's views and the absence records
 * kept in the server state. NATIVE graphics mode runs the Bitmap calls in showFace, including JPEG
 * compression, on native graphics code.
 */
package garvotia.com.curaclockin.views.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.CameraSource;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.views.MainActivity;
import garvotia.com.curaclockin.views.dialogs.ResidentFaceDetectionDialog;
import standin.server.State;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResidentSignOutTest extends JobTest {

    @Test
    public void aResidentSignsOutByFaceAndTheSameFaceSignsHerBackIn() {
        // Setting the resident label to "Client" puts that word in the tab title and the name
        // prefix, as the two "Client" assertions below check.
        server.state.residentLabel = "Client";
        MainActivity activity = startSignedIn();
        // the kiosk has a front camera and the camera is allowed, as on a phone
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab index 1 is the resident tab; idle() lets its fragment attach before its views are
        // looked up.
        tabs.getTabAt(1).select();
        idle();
        assertEquals("Client Sign In / Sign Out", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // The first colour is recognised as resident 201. Waiting for the clock-out button shows
        // that the server's reply has filled the resident details.
        View page = showFace(activity, 0xFFC83232);
        idleUntil(() -> page.findViewById(R.id.resident_action_clockout).isShown());
        assertEquals("Client : ", text(page, R.id.tv_resident_name_text));
        assertEquals("Margaret Hill", text(page, R.id.tv_resident_name));
        assertTrue(page.findViewById(R.id.et_estm_time_of_return).isShown());
        ((TextView) page.findViewById(R.id.remarks_edit_text)).setText("Lunch with her son");
        ((TextView) page.findViewById(R.id.et_estm_time_of_return)).setText("1.5");
        // The return estimate "1.5" is in hours and reaches the server as minutes: 1.5 × 60 = 90,
        // as asserted below.
        page.findViewById(R.id.resident_action_clockout).performClick();
        idleUntil(() -> "Margaret Hill, you signed out successfully.".equals(latestToast()));
        // The newest absence is the one just created. The same object is kept in out and checked
        // again after the sign-in, because the server changes its flag in place rather than adding
        // a record.
        State.Absence out = server.state.absences.get(server.state.absences.size() - 1);
        assertEquals(201, out.residentId);
        assertEquals("CLOCKEDOUT", out.flag);
        assertEquals("Lunch with her son", out.remarks);
        assertEquals(90, out.estm);
        // After a successful sign-out the details panel is hidden, so the next face starts from an
        // empty page.
        assertEquals(View.GONE, page.findViewById(R.id.ll_resident_details).getVisibility());

        // Showing the same colour again finds the open absence, so the page now offers sign-in
        // instead of sign-out.
        showFace(activity, 0xFFC83232);
        idleUntil(() -> page.findViewById(R.id.resident_action_clockin).isShown());
        assertTrue(text(page, R.id.tv_clock_out_time).startsWith("Signed out at "));
        assertTrue(!page.findViewById(R.id.resident_action_clockout).isShown());
        page.findViewById(R.id.resident_action_clockin).performClick();
        idleUntil(() -> "Welcome back Margaret Hill, you signed in successfully.".equals(latestToast()));
        assertEquals("CLOCKEDIN", out.flag);
        // Only the first ten characters of State.now(), the date part, are compared, so the
        // sign-in must be stamped with today's date.
        assertTrue(out.clockIn.startsWith(State.now().substring(0, 10)));

        // a lone point for the return time is no time at all
        showFace(activity, 0xFF32C832);
        idleUntil(() -> page.findViewById(R.id.resident_action_clockout).isShown());
        ((TextView) page.findViewById(R.id.et_estm_time_of_return)).setText(".");
        // A return time of "." still lets the sign-out succeed and is sent as 0 minutes.
        page.findViewById(R.id.resident_action_clockout).performClick();
        idleUntil(() -> "Arthur Price, you signed out successfully.".equals(latestToast()));
        State.Absence arthur = server.state.absences.get(server.state.absences.size() - 1);
        assertEquals(202, arthur.residentId);
        assertEquals(0, arthur.estm);

        // the server fails to give its time: the user is told and the screen is freed, both ways
        server.state.appInfo = null;
        showFace(activity, 0xFF32C832);
        idleUntil(() -> page.findViewById(R.id.resident_action_clockin).isShown());
        // Resetting the toast record just before the tap means showedToast below can only match a
        // toast raised by this attempt.
        ShadowToast.reset();
        page.findViewById(R.id.resident_action_clockin).performClick();
        idleUntil(() -> !page.findViewById(R.id.resident_action_clockin).isShown());
        assertTrue(ShadowToast.showedToast("Something went wrong, please try again."));
        // No dialog is left showing and the absence keeps its CLOCKEDOUT flag, so the failed
        // sign-in changed nothing on the server.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("CLOCKEDOUT", arthur.flag);
        // Resident 201, signed back in earlier, now tries to sign out and meets the same failure;
        // her record stays CLOCKEDIN.
        showFace(activity, 0xFFC83232);
        idleUntil(() -> page.findViewById(R.id.resident_action_clockout).isShown());
        ShadowToast.reset();
        page.findViewById(R.id.resident_action_clockout).performClick();
        idleUntil(() -> !page.findViewById(R.id.resident_action_clockout).isShown());
        assertTrue(ShadowToast.showedToast("Something went wrong, please try again."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("CLOCKEDIN", out.flag);
    }

    @Test
    public void onlyAFaceHeldStillForOneAndAHalfSecondsIsPhotographed() throws Exception {
        MainActivity activity = startSignedIn();
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        // The resident fragment is found by type among the activity's fragments, and its face icon
        // is tapped to open the detection dialog.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ResidentFragment) f.getView().findViewById(R.id.iv_face_recog_login).performClick();
        }
        idle();
        ResidentFaceDetectionDialog dialog = (ResidentFaceDetectionDialog) activity.getSupportFragmentManager().findFragmentByTag(ResidentFaceDetectionDialog.TAG);
        // the device creates the preview's surface, and the camera starts
        SurfaceView surface = (SurfaceView) ((ViewGroup) dialog.getDialog().findViewById(R.id.preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        Camera camera = null;
        // CameraSource keeps its android.hardware.Camera in a field found here by type, not by
        // name. ReflectionHelpers reads the dialog's mCameraSource and then that field, so the
        // test drives the same camera the dialog opened.
        for (Field f : CameraSource.class.getDeclaredFields())
            if (f.getType() == Camera.class) camera = (Camera) ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mCameraSource"), f.getName());

        // the face detector's part (absent under the host): a face turned away within 1.5 s, or
        // lost and found again within 1.5 s of its first hold, is not photographed
        holdAFaceStill(dialog, camera);
    }

    /** Taps the face icon; the camera's part is played by handing the dialog's picture callback a JPEG of that colour. */
    private View showFace(MainActivity activity, int colour) {
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The last ResidentFragment found is used. Its page view is returned so callers can
            // keep reading it across later faces.
            if (f instanceof ResidentFragment) page = f.getView();
        }
        page.findViewById(R.id.iv_face_recog_login).performClick();
        idle();
        // A 320×240 bitmap filled with one colour is compressed at quality 90 into JPEG bytes, the
        // form in which the dialog's picture callback receives a photo.
        Bitmap face = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        face.eraseColor(colour);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ((ResidentFaceDetectionDialog) activity.getSupportFragmentManager().findFragmentByTag(ResidentFaceDetectionDialog.TAG))
                .onPictureTaken(jpeg.toByteArray());
        return page;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
