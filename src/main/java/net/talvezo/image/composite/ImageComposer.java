/*
 * Turns a list of layer composers into one adjusted bitmap. setLayers stores and resets the
 * layers. render draws the first layer alone or composites all of them, then passes the bitmap
 * through a BitmapRenderer with the stored tint and color settings. The returned bitmap is the
 * renderer's own canvas bitmap, reused by later calls.
 */
package net.talvezo.image.composite;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.List;

import net.talvezo.image.composite.render.BitmapRenderer;
import net.talvezo.image.composite.render.ImageCompositor;
import net.talvezo.render.BitmapComposer;
import net.talvezo.render.ColorMode;

public class ImageComposer {

    private static final String TAG = ImageComposer.class.getSimpleName();
    private final BitmapRenderer renderer = new BitmapRenderer();
    private List layers;
    private Context context;
    private ImageCompositor compositor;
    private Bitmap result;

    private boolean dirty = false;

    private float contrast = 0.0f;
    private float saturation = 0.0f;
    private float brightness = 0.0f;

    public ImageComposer(Context context) {
        this.context = context;
    }

    /**
     * Releases each layer only when dirty is set, clearing the flag, then resets every layer.
     */
    private void dispatchLayers() {
        if (dirty) {
            dirty = false;
            Iterator i = layers.iterator();
            while (i.hasNext()) {
                ((BitmapComposer) i.next()).onRelease();
            }

        }
        Iterator i = layers.iterator();
        while (i.hasNext()) {
            ((BitmapComposer) i.next()).reset();
        }

    }

    private void renderSingle(ColorMode colorMode, int width, int height) {
        if (compositor == null) {
            compositor = new ImageCompositor(width, height);
        }

        // A null bitmap from the first layer leaves result holding the previous frame.
        Bitmap source = ((BitmapComposer) layers.get(0)).render(colorMode, false);

        if (source != null) {
            renderer.setTintColor(backgroundColor);
            renderer.setColorSettings(colorMode, contrast, saturation, brightness);
            result = renderer.render(source, 0, width, height);
        }

    }

    private void renderMultiple(ColorMode colorMode, int width, int height) {
        if (compositor == null) {
            compositor = new ImageCompositor(width, height);
        }
        Iterator i = layers.iterator();

        // the composite is only rendered when every layer produced a bitmap
        boolean invalidateAll = false;
        while (i.hasNext()) {
            BitmapComposer layer = (BitmapComposer) i.next();
            Bitmap source = layer.render(colorMode, false);
            if (source != null) {
                compositor.add(layer, source);
            } else {
                invalidateAll = true;
            }
        }

        // Any missing layer bitmap skips the render, so result keeps the previous frame; the 0
        // passed below is a transparent background.
        if (!invalidateAll) {
            renderer.setTintColor(backgroundColor);
            renderer.setColorSettings(colorMode, contrast, saturation, brightness);
            result = renderer.render(compositor.build(), 0, width, height);
        }
    }

    public Bitmap render(ColorMode colorMode, int width, int height) {
        try {
            // Exactly one layer takes the single path; an empty list goes to renderMultiple.
            if (this.layers.size() == 1) {
                this.renderSingle(colorMode, width, height);
            } else {
                this.renderMultiple(colorMode, width, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.result;
    }

    // setting helpers

    public ImageComposer setContrast(int progress) {
        // Maps progress 0..100 to -1..1: 50 gives 0, 0 gives -1, 100 gives 1.
        contrast = (progress - 50.0f) / 50.0f;
        return this;
    }

    public void setLayers(List layers) {
        this.layers = layers;
        dispatchLayers();
    }

    public ImageComposer setSaturation(int progress) {
        saturation = (progress - 50.0f) / 50.0f;
        return this;
    }

    public ImageComposer setBrightness(int progress) {
        brightness = (progress - 50.0f) / 50.0f;
        return this;
    }

    /**
     * Sent to the renderer as its tint; the default opaque white turns the gray-scale tint off
     * there.
     */
    private int backgroundColor = 0xffffffff;

    public ImageComposer setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }
}
