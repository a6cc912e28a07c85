/*
 * Checks through the older android.hardware.Camera API whether any camera on the device faces the
 * user.
 */
package garvotia.com.curaclockin.utils;

import android.hardware.Camera;

/**
 * Camera checks for the face capture screens.
 */
public class CameraHelper {

    public static boolean isFrontCameraPresent() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Stops at the first front-facing camera. With no cameras the loop never runs and the
        // result is false.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                return true;
        }
        return false;
    }
}
