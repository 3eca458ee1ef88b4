/*
 * Decodes drawable resources into bitmaps with BitmapFactory. It uses the resources of the context
 * given at construction, and load takes a resource id.
 */
package net.talvezo.watch.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawables of the given context's resources.
 */
public class BitmapLoader {

    private final Context context;

    public BitmapLoader(Context context) {
        this.context = context;
    }

    public Bitmap load(int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
