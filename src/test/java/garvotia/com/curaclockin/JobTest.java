package garvotia.com.curaclockin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Contour;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import garvotia.com.curaclockin.db.ServerManagerSQLiteHelper;
import garvotia.com.curaclockin.db.entity.ServerConfigEntity;
import garvotia.com.curaclockin.sharedpref.SharedPreferenceUtils;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.DataHelperDeviceRegistration;
import garvotia.com.curaclockin.views.MainActivity;
import garvotia.com.curaclockin.webservice.SDMDeviceRegistration;
import garvotia.com.curaclockin.webservice.requestobject.Request;
import standin.server.StandInServer;

/**
 * Base of the job tests: the back-end stand-in on a free port, the process-wide state of a fresh
 * start, and the ways a test waits for the app as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    static {
        // Installed before any test, so every http request the app makes uses the phone's handler.
        AppLauncher.usePhoneHttp();
    }

    protected StandInServer server;
    protected Context context;
    protected ActivityController<MainActivity> controller;
    private final List<Runnable> heldTasks = new ArrayList<>();
    private boolean holdTasks;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port; tests reach the server only through getBaseUrl.
        server = StandInServer.start(0);
        context = RuntimeEnvironment.getApplication();
        // a phone's clock shows today; the host's starts in 1970
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // static state lives as long as the process; each test is a new process start
        Request.clearServerBaseURL();
        // These statics outlive a test in the same process; left set, they would carry a login
        // into the next test.
        MobiApplication.isLoggedIn = false;
        MobiApplication.isAutoLoginEnabled = true;
        MobiApplication.HasAdminAccess = false;
        MobiApplication.BranchName = null;
        MobiApplication.purposeOfVisitListArrayList.clear();
        MobiApplication.evacuationPurposeTypeArrayList.clear();
        // Every AsyncTask passes through here: while holdTasks is set it is queued, otherwise it
        // runs on the serial executor.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            synchronized (heldTasks) {
                if (holdTasks) {
                    heldTasks.add(task);
                    return;
                }
            }
            AsyncTask.SERIAL_EXECUTOR.execute(task);
        });
    }

    @After
    public void stopServer() {
        // Null when the test never started the main activity.
        if (controller != null) {
            // The activity is ended in lifecycle order while the server is still up.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Adds the stand-in to the server list, as the server setup does; returns its id. */
    protected int storeServer(String name) {
        ServerManagerSQLiteHelper db = new ServerManagerSQLiteHelper(context);
        ServerConfigEntity entity = new ServerConfigEntity();
        entity.setServerName(name);
        entity.setServerURL(server.getBaseUrl());
        db.insertServer(entity);
        // Read back by URL, so the id is the one the database assigned.
        return db.fetchServerByURL(server.getBaseUrl()).getServerID();
    }

    /** What an earlier login on an activated kiosk leaves stored, so that the next start logs in by itself. */
    protected void storeSignedInKiosk(String user, String password) {
        int id = storeServer("Stand-in");
        new ServerManagerSQLiteHelper(context).updateLoggedInServer(id);
        SharedPreferenceUtils.setDefServerID(context, id);
        // Name and password use the shared key, the server URL the local key; CryptLibTest shows
        // the two do not read each other's text.
        SharedPreferenceUtils.setUserName(context, CryptHelper.getCryptLibObj().encrypt(user));
        SharedPreferenceUtils.setUserPassword(context, CryptHelper.getCryptLibObj().encrypt(password));
        SharedPreferenceUtils.setServerURL(context, CryptHelper.getCryptLibObj().encryptLocal(server.getBaseUrl()));
        SDMDeviceRegistration.DeviceRegistrationStatus status = new SDMDeviceRegistration.DeviceRegistrationStatus();
        // With activation status and response both "Y", isDeviceActivated holds, so the start
        // skips activation.
        status.DeviceActivationStatus = "Y";
        status.DeviceActivationRequestStatus = "Y";
        status.DeviceActivationResponseStatus = "Y";
        DataHelperDeviceRegistration.setDeviceActivationStatus(status, true);
    }

    /**
     * Starts the launcher activity. On a phone its first frame, with the toolbar's menu, comes
     * long before a reply from the network; the host's clock stands still, so the background
     * tasks that the start sets going are held until the screen is shown.
     */
    protected MainActivity startMain() {
        // Set before setup, so tasks begun during create and resume are held.
        holdTasks = true;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Released in their original order once the first frame and its menu exist.
        synchronized (heldTasks) {
            holdTasks = false;
            heldTasks.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
            heldTasks.clear();
        }
        // Runs what the released tasks post back to the main thread.
        idle();
        return controller.get();
    }

    /** Starts the app as the signed-in kiosk and waits for the tabs. */
    protected MainActivity startSignedIn() {
        storeSignedInKiosk("kiosk", "kiosk123");
        MainActivity activity = startMain();
        // The main page shows only after the stored login has gone through the server.
        idleUntil(() -> activity.findViewById(R.id.ll_main_page).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Picks an entry of the toolbar's menu as a user does: only a shown entry can be picked. */
    protected static void clickMenu(MainActivity activity, int id) {
        Menu menu = activity.myToolbar.getMenu();
        assertTrue(menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds: replies from the network arrive there. */
    protected static void idleUntil(BooleanSupplier cond) {
        // 15 s of real time; the latest toast is often the app's only report of what went wrong.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            idle();
            try {
                // A real sleep, so network threads can post their replies.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more pass for whatever was posted alongside the change that met cond.
        idle();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Plays the face detector of Google Play services (absent under the host) on a face dialog
     * whose camera has started: a face turned away within 1.5 s, or lost and found again within
     * 1.5 s of its first hold, is not photographed; a face held 1.5 s is.
     */
    @SuppressWarnings("unchecked")
    protected static void holdAFaceStill(DialogFragment dialog, Camera camera) throws Exception {
        // An inner class of the dialog: its constructor takes the dialog as its only argument.
        Constructor<?> factory = Class.forName(dialog.getClass().getName() + "$GraphicFaceTrackerFactory")
                .getDeclaredConstructor(dialog.getClass());
        factory.setAccessible(true);
        Tracker<Face> tracker = ((MultiProcessor.Factory<Face>) factory.newInstance(dialog)).create(face(0));
        tracker.onNewItem(1, face(0));
        tracker.onUpdate(null, face(0));
        // Turned 30 degrees away at 0 ms: the hold begun there does not complete in the 1500 ms
        // that follow.
        tracker.onUpdate(null, face(-30));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Facing the camera again at 1500 ms: a new hold starts.
        tracker.onUpdate(null, face(0));
        // Lost, then back at 2500 ms: the hold restarts from there, not from 1500 ms.
        tracker.onMissing(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        tracker.onUpdate(null, face(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // At 3000 ms, 1500 ms after the broken hold began: no picture has been taken.
        assertNull(ReflectionHelpers.getField(camera, "mJpegCallback"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // At 4000 ms, 1500 ms after the face came back: the picture is taken.
        assertNotNull(ReflectionHelpers.getField(camera, "mJpegCallback"));
    }

    /** A face as the detector reports it: 200 px square, turned by eulerY degrees. */
    private static Face face(float eulerY) {
        // Only eulerY changes between calls; 0 faces the camera.
        return new Face(1, new PointF(60, 20), 200, 200, eulerY, 0, 0, new Landmark[0], new Contour[0], -1, -1, -1, -1);
    }
}
