/*
 * Draws a source bitmap scaled to fit and centered onto a reused canvas bitmap, then applies the
 * color mode. Gray-scale mode gets an optional multiply tint. Color mode gets a black overlay
 * whose opacity follows saturation, and any other mode gets one that follows brightness.
 * setTintColor and setColorSettings must be called before render for their values to apply; the
 * 1.0 defaults mean no overlay.
 */
package net.talvezo.image.composite.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import net.talvezo.render.ColorMode;
import net.talvezo.render.RenderConfig;

public class BitmapRenderer {

    private ColorMode colorMode = ColorMode.COLOR;

    private ColorMatrix colorMatrix = new ColorMatrix();

    /**
     * Created on the first render at that call's size and returned by every call, so later sizes
     * do not resize it and callers share one bitmap.
     */
    private Bitmap canvasBitmap;

    private Canvas canvas;

    private float contrast = 1.0f;
    private float saturation = 1.0f;
    private float brightness = 1.0f;

    final Matrix matrix = new Matrix();

    final ColorMatrix tempColorMatrix = new ColorMatrix();

    final Paint paint = new Paint();
    private final Paint overlayPaint = new Paint();

    private int tintColor = 0xffffffff;

    public Bitmap render(Bitmap sourceBitmap, int backgroundColor, int width, int height) {
        paint.reset();

        // init canvas and canvas bitmap
        if (canvasBitmap == null) {
            try {
                canvasBitmap = Bitmap.createBitmap(width, height, RenderConfig.BITMAP_CONFIG);
            } catch (OutOfMemoryError ex) {
                // After an out-of-memory failure it collects garbage and tries once more; a second
                // failure propagates.
                System.gc();
                canvasBitmap = Bitmap.createBitmap(width, height, RenderConfig.BITMAP_CONFIG);
            }
            canvas = new Canvas(canvasBitmap);
        }
        // Clearing first means a transparent background leaves the canvas empty instead of showing
        // the previous frame.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawColor(backgroundColor);

        // setup matrix
        final int mW = sourceBitmap.getWidth();
        final int mH = sourceBitmap.getHeight();

        // mW > mH => (canvas.width / sourceBitmap.width)
        // mW < mH => (canvas.height / sourceBitmap.height)
        float scale = mW > mH ? ((float) width / (float) mW) : ((float) height / (float) mH);

        float offsetX = (width - mW * scale) / 2f;
        float offsetY = (height - mH * scale) / 2f;


        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);


        // update colorMatrix
        // ColorMode
        colorMatrix.reset();

        paint.setAntiAlias(true);
        // Multiplies each channel by the tint; opaque white would multiply by one, so the filter
        // is skipped.
        if (ColorMode.GRAY_SCALE_MODE == colorMode && tintColor != 0xffffffff) {
            LightingColorFilter filter= new LightingColorFilter(tintColor, 0x000000);
            paint.setColorFilter(filter);
        }

        // render
        canvas.drawBitmap(sourceBitmap, matrix, paint);

        if (ColorMode.COLOR == colorMode) {
            if (saturation != 1) {
                overlayPaint.reset();
                // Maps -1..1 to overlay alpha: 1 gives 0, 0 gives 127 (127.5 truncated), -1 gives
                // 255, so lower values darken more.
                float alpha = (1.0f - (saturation + 1.0f) / 2.0f) * 255;
                int alphaInt = (int) alpha;

                int alphaColor = Color.argb(alphaInt, 0, 0, 0);
                overlayPaint.setColor(alphaColor);

                canvas.drawRect(0f, 0f, canvas.getWidth(), canvas.getHeight(), overlayPaint);
            }
        } else {

            // Any mode other than COLOR, including gray scale, darkens by brightness with the same
            // alpha formula.
            if (brightness != 1) {
                overlayPaint.reset();
                float alpha = (1.0f - (brightness + 1.0f) / 2.0f) * 255;
                int alphaInt = (int) alpha;

                int alphaColor = Color.argb(alphaInt, 0, 0, 0);
                overlayPaint.setColor(alphaColor);

                canvas.drawRect(0f, 0f, canvas.getWidth(), canvas.getHeight(), overlayPaint);
            }
        }

        return canvasBitmap;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    public void setColorSettings(ColorMode colorMode, float contrast, float saturation, float brightness) {
        this.colorMode = colorMode;
        this.contrast = contrast;
        this.saturation = saturation;
        this.brightness = brightness;
    }

}
