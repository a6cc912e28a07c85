/*
 * Scales a picture in two steps. decodeFile reads only the picture's bounds, picks a whole
 * subsampling factor and decodes a smaller bitmap. createScaledBitmap then draws the chosen source
 * rectangle into a new ARGB_8888 bitmap with filtering. calculateSrcRect crops the source only for
 * CROP, and calculateDstRect shrinks the output only for FIT, so a FIT result can be smaller than
 * the asked size on one side.
 */
package garvotia.com.curaclockin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decodes and scales bitmaps to a wanted size. FIT keeps the whole picture inside the size; CROP
 * fills the size and cuts off what sticks out.
 */
public class ScalingUtilities {

    public enum ScalingLogic {
        CROP, FIT
    }

    /**
     * Decodes the file subsampled by a whole factor, so the result is still at least about the
     * wanted size; createScaledBitmap then gives the exact size.
     */
    public static Bitmap decodeFile(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight; no pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight, scalingLogic);
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
        Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
        Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    private static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        float srcAspect = (float) srcWidth / (float) srcHeight;
        float dstAspect = (float) dstWidth / (float) dstHeight;
        // FIT is bound by the side that overflows most, CROP by the other one; e.g. FIT 4000x3000
        // to 800x800 has srcAspect 1.33 > 1, so it is width-bound and 4000/800 = 5.
        boolean widthBound = scalingLogic == ScalingLogic.FIT ? srcAspect > dstAspect : srcAspect <= dstAspect;
        int sampleSize = widthBound ? srcWidth / dstWidth : srcHeight / dstHeight;
        // A factor under 1, meaning the source is smaller than the target, becomes 1, so there is
        // no subsampling; the decoder rounds larger values down to a power of two, so 5 decodes at
        // 1/4.
        return Math.max(sampleSize, 1);
    }

    private static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.CROP) {
            float srcAspect = (float) srcWidth / (float) srcHeight;
            float dstAspect = (float) dstWidth / (float) dstHeight;
            if (srcAspect > dstAspect) {
                // Wider source: keeps full height and a centred strip, e.g. 4000x3000 to 800x800
                // keeps 3000 wide starting at x=500.
                int srcRectWidth = (int) (srcHeight * dstAspect);
                int srcRectLeft = (srcWidth - srcRectWidth) / 2;
                return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
            } else {
                // Taller or equal source: keeps full width and a centred band of height
                // srcWidth/dstAspect.
                int srcRectHeight = (int) (srcWidth / dstAspect);
                int srcRectTop = (srcHeight - srcRectHeight) / 2;
                return new Rect(0, srcRectTop, srcWidth, srcRectTop + srcRectHeight);
            }
        }
        return new Rect(0, 0, srcWidth, srcHeight);
    }

    private static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.FIT) {
            float srcAspect = (float) srcWidth / (float) srcHeight;
            float dstAspect = (float) dstWidth / (float) dstHeight;
            if (srcAspect > dstAspect) {
                // Wider source: full target width and a height reduced by the source aspect, e.g.
                // 4000x3000 into 800x800 gives 800x600.
                return new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
            } else {
                return new Rect(0, 0, (int) (dstHeight * srcAspect), dstHeight);
            }
        }
        // For CROP the output is always the full asked size.
        return new Rect(0, 0, dstWidth, dstHeight);
    }
}
