/*
 * Draws a green, 5-pixel rectangle outline around one detected face. The detector side calls
 * updateFace with each new Face, which asks the overlay to redraw. The overlay's onDraw then calls
 * draw, which maps the face bounds through the overlay's scaling and mirroring.
 */
package garvotia.com.curaclockin.controls;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.google.android.gms.vision.face.Face;

/**
 * Draws the box of one tracked face on the overlay.
 */
public class FaceGraphic extends FaceDetectorCameraOverlay.Graphic {

    private final Paint mBoxPaint;
    /**
     * Volatile because updateFace and draw may run on different threads.
     */
    private volatile Face mFace;
    private int mFaceId;

    public FaceGraphic(FaceDetectorCameraOverlay overlay) {
        super(overlay);
        mBoxPaint = new Paint();
        mBoxPaint.setColor(Color.GREEN);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(5.0f);
    }

    public void setId(int id) {
        mFaceId = id;
    }

    public void updateFace(Face face) {
        mFace = face;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once into a local so that an update arriving during the draw cannot mix two faces.
        Face face = mFace;
        if (face == null) {
            return;
        }
        PointF position = face.getPosition();
        float left = translateX(position.x);
        float right = translateX(position.x + face.getWidth());
        float top = translateY(position.y);
        float bottom = translateY(position.y + face.getHeight());
        // With the front camera, mirroring puts the translated right edge left of the left one, so
        // min and max restore the order.
        canvas.drawRect(Math.min(left, right), top, Math.max(left, right), bottom, mBoxPaint);
    }
}
