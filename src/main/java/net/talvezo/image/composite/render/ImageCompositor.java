/*
 * Composites queued source bitmaps into one fixed-size bitmap through a canvas created once. add
 * queues a source, and build clears the canvas, draws each queued source at the origin in queue
 * order, then empties the queue. Every build returns the same bitmap instance, so a later build
 * overwrites what earlier callers hold.
 */
package net.talvezo.image.composite.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import java.util.ArrayList;
import java.util.List;

import net.talvezo.render.BitmapComposer;
import net.talvezo.render.RenderConfig;

/**
 * Draws the layers added since the last build, in the order added, into one reused bitmap.
 */
public class ImageCompositor {

    private final Bitmap bitmap;
    private final Canvas canvas;
    private final List layers = new ArrayList();

    public ImageCompositor(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, RenderConfig.BITMAP_CONFIG);
        canvas = new Canvas(bitmap);
    }

    public void add(BitmapComposer layer, Bitmap source) {
        layers.add(source);
    }

    public Bitmap build() {
        // Clearing to transparent keeps pixels from the previous build from showing where the new
        // layers leave gaps.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        for (Object source : layers) {
            canvas.drawBitmap((Bitmap) source, 0, 0, null);
        }
        // After this, each build draws only the sources added since the one before.
        layers.clear();
        return bitmap;
    }
}
