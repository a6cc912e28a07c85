/*
 * Lays a camera preview under the overlay. A ViewGroup owns a SurfaceView and starts a
 * CameraSource on its holder only once both a start has been requested and the surface exists,
 * whichever happens second. start records the source and overlay and tries at once; the surface
 * callback tries again when the surface is created. After the camera starts, its preview size and
 * facing go to the overlay so that graphics map onto view coordinates. onLayout gives every child
 * the full bounds, so the surface and the overlay stack on top of each other.
 */
package garvotia.com.curaclockin.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Holds the SurfaceView the camera draws its preview on, with the overlay (declared inside this
 * view in the layout) laid over it. The camera starts once a start was asked for and the surface
 * exists.
 */
public class FaceDetectorCameraSurfacePreview extends ViewGroup {

    private static final String TAG = "FaceDetectorPreview";

    private final SurfaceView mSurfaceView;
    /**
     * Set by start and cleared after a successful camera start, so a later surfaceCreated does not
     * start the camera a second time.
     */
    private boolean mStartRequested;
    /**
     * False again after surfaceDestroyed, so startIfReady waits for the next surfaceCreated before
     * touching the holder.
     */
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;
    private FaceDetectorCameraOverlay mOverlay;

    public FaceDetectorCameraSurfacePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceAvailable = true;
                try {
                    // Covers the order in which start was called before the surface existed.
                    startIfReady();
                } catch (IOException e) {
                    Log.e(TAG, "Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceAvailable = false;
            }
        });
        addView(mSurfaceView);
    }

    public void start(CameraSource cameraSource, FaceDetectorCameraOverlay overlay) throws IOException {
        // Passing null first stops the current source. The field then becomes null and no start is
        // requested.
        if (cameraSource == null) {
            stop();
        }
        mCameraSource = cameraSource;
        mOverlay = overlay;
        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    private void startIfReady() throws IOException {
        if (mStartRequested && mSurfaceAvailable) {
            // If start throws IOException, mStartRequested stays true and the overlay is not
            // updated; the exception goes up to start, or is logged by the surface callback.
            mCameraSource.start(mSurfaceView.getHolder());
            Size size = mCameraSource.getPreviewSize();
            // The overlay is optional. Without a known preview size its scaling is left unchanged.
            if (mOverlay != null && size != null) {
                mOverlay.setCameraInfo(size.getWidth(), size.getHeight(),
                        mCameraSource.getCameraFacing() == CameraSource.CAMERA_FACING_FRONT);
            }
            mStartRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); ++i) {
            // Each child fills the whole view; a 1080 by 1920 view places both the surface and the
            // overlay at 0,0 to 1080,1920.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
