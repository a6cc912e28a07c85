package garvotia.com.curaclockin.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A view drawn over the camera preview. Graphics are added and removed from the detector's
 * thread, so the set is guarded and the view is redrawn with postInvalidate.
 */
public class FaceDetectorCameraOverlay extends View {

    private final Object mLock = new Object();
    /**
     * A set, so adding a graphic twice draws it once. The drawing order is not defined.
     */
    private final Set<Graphic> mGraphics = new HashSet<>();
    private int mPreviewWidth;
    private int mPreviewHeight;
    private boolean mFrontFacing;

    /**
     * One item drawn on the overlay. The helpers turn a point of the camera's preview into a
     * point of this view, mirrored for the front camera.
     */
    public static abstract class Graphic {
        private final FaceDetectorCameraOverlay mOverlay;

        public Graphic(FaceDetectorCameraOverlay overlay) {
            mOverlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float translateX(float x) {
            // Math.max avoids dividing by zero before setCameraInfo. Example: preview 640 wide,
            // view 1080 wide, x = 100 gives 168.75.
            float scaled = x * mOverlay.getWidth() / Math.max(mOverlay.mPreviewWidth, 1);
            // The front preview is mirrored, so x is flipped. In the example above, 168.75 becomes
            // 1080 - 168.75 = 911.25.
            return mOverlay.mFrontFacing ? mOverlay.getWidth() - scaled : scaled;
        }

        public float translateY(float y) {
            return y * mOverlay.getHeight() / Math.max(mOverlay.mPreviewHeight, 1);
        }

        public void postInvalidate() {
            mOverlay.postInvalidate();
        }
    }

    public FaceDetectorCameraOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraInfo(int previewWidth, int previewHeight, boolean frontFacing) {
        synchronized (mLock) {
            mPreviewWidth = previewWidth;
            mPreviewHeight = previewHeight;
            mFrontFacing = frontFacing;
        }
        // postInvalidate rather than invalidate, because this is called from threads other than
        // the UI thread.
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (mLock) {
            mGraphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(Graphic graphic) {
        synchronized (mLock) {
            mGraphics.remove(graphic);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lock is held while drawing. A graphic's draw must not add or remove graphics,
        // because the set is being iterated.
        synchronized (mLock) {
            for (Graphic graphic : mGraphics) {
                graphic.draw(canvas);
            }
        }
    }
}
