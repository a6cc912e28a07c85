package garvotia.com.curaclockin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/**
 * Starts the app in its host, Robolectric, as a phone would: the Application and the launcher activity
 * that the manifest names; runs the main looper for -Dapp.seconds (default 3) and writes what
 * the screen shows to target/curaclockin-start.png. Not named like a test: `mvn test` skips it;
 * main() runs it through JUnit, which builds Robolectric's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * The JDK's HttpURLConnection refuses a POST body without setDoOutput; a phone's, the
     * framework's own (com.android.okhttp), sends it. The host hands the app the phone's.
     */
    public static void usePhoneHttp() {
        // URL takes a factory once per JVM; a second call throws an Error, caught so JobTest and
        // run() can both call this.
        try {
            // Only http goes to the phone's handler; null leaves other protocols to the JDK's own
            // handlers.
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new com.android.okhttp.HttpHandler() : null);
        } catch (Error alreadySet) {
            // once per process
        }
    }

    @Test
    public void run() throws Exception {
        usePhoneHttp();
        // Whole seconds of real time: -Dapp.seconds=5 loops for about 5000 ms.
        long end = System.currentTimeMillis() + Long.getLong("app.seconds", 3) * 1000;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class the manifest names for launch; asSubclass throws if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup()) {
            while (System.currentTimeMillis() < end) {
                // Runs what is due on the main looper, then sleeps 20 ms so background threads can
                // post their results.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View screen = controller.get().getWindow().getDecorView();
            // The window must be laid out: a width or height of 0 makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // Relative to the working directory; the target folder must already exist or
            // FileOutputStream throws.
            File png = new File("target", "curaclockin-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("AppLauncher: " + controller.get().getApplication().getClass().getName()
                    + " started " + controller.get().getClass().getName() + ", screen written to " + png.getAbsolutePath());
        }
    }

    public static void main(String[] args) {
        // Goes through JUnit so the Robolectric runner builds its sandbox; calling run() directly
        // would skip it.
        org.junit.runner.Result result = new JUnitCore().run(Request.method(AppLauncher.class, "run"));
        result.getFailures().forEach(f -> System.out.println("FAILURE: " + f.getTrace()));
        // Exit code 0 on success, 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
