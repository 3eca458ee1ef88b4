/*
 * Loads an icon's bitmaps once, at construction, from an IconConfig and keeps them for subclasses
 * that render a RenderRequest. The constructor merges keyed bitmaps from the config's preset map,
 * resource-id map and resource-name map into one map. It then picks the main bitmap and the
 * alternate colour bitmap, each preferring a resource id over a name. Bitmaps load through a
 * BitmapLoader built from the context, and the tint is plain state a caller sets and subclasses
 * may read.
 */
package net.talvezo.weather.icon;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.talvezo.render.ColorMode;
import net.talvezo.watch.graphics.BitmapLoader;
import net.talvezo.watch.time.RenderRequest;

public abstract class WeatherIcon {
    private final Context context;
    private final Bitmap bitmap;
    private final Bitmap altBitmap;
    private final BitmapLoader bitmapLoader;
    protected IconConfig config;
    private ColorMode tint = ColorMode.COLOR;
    private int width;
    private int height;
    private Map bitmaps;

    public WeatherIcon(Context context, IconConfig iconConfig) {
        this.context = context;
        bitmapLoader = new BitmapLoader(context);
        if (iconConfig != null) {
            this.config = iconConfig;
            int iconResId = iconConfig.iconResId;
            String iconName = iconConfig.iconName;
            int colorResId = iconConfig.colorResId;
            String colorName = iconConfig.colorName;
            Map resIds = iconConfig.resIds;
            Map resNames = iconConfig.resNames;
            // Starts from the config's own map object, so when that map is non-null the loops
            // below add their entries to the config's map too.
            this.bitmaps = iconConfig.bitmaps;
            Bitmap loaded;
            if (resIds != null) {
                Set<String> keySet = resIds.keySet();
                // Keys must be Strings and values Integers, or the casts throw ClassCastException.
                for (String key : keySet) {
                    Integer iconId = (Integer) resIds.get(key);
                    loaded = loadBitmap(iconId);
                    if (loaded != null) {
                        // The map is created lazily, only when a load succeeds, so bitmaps stays
                        // null if nothing loaded; LinkedHashMap keeps insertion order, which the
                        // first-value fallback below relies on.
                        if (this.bitmaps == null) {
                            this.bitmaps = new LinkedHashMap();
                        }
                        this.bitmaps.put(key, loaded);
                    }
                }
            }
            if (resNames != null) {
                Set<String> keySet = resNames.keySet();
                for (String key : keySet) {
                    String resName = (String) resNames.get(key);
                    loaded = loadBitmapByName(resName);
                    if (loaded != null) {
                        if (this.bitmaps == null) {
                            this.bitmaps = new LinkedHashMap();
                        }
                        // Runs after the id loop, so a name-loaded bitmap replaces an id-loaded
                        // one under the same key.
                        this.bitmaps.put(key, loaded);
                    }
                }
            }
            // Main bitmap order is nonzero iconResId, then iconName, then the first map value; a
            // nonzero id whose load returns null leaves bitmap null without trying the fallbacks.
            if (iconResId != 0) {
                bitmap = loadBitmap(iconResId);
            } else {
                if (iconName != null) {
                    bitmap = loadBitmapByName(iconName);
                } else if (this.bitmaps != null && this.bitmaps.size() > 0) {
                    // First value in the map's iteration order: with only an id map {a: bmpA, b:
                    // bmpB} loaded in that order, bmpA is chosen; a preset config map follows its
                    // own order.
                    bitmap = (Bitmap) this.bitmaps.values().toArray(new Bitmap[0])[0];
                } else {
                    bitmap = null;
                }
            }
            // The alternate bitmap has no map fallback, so with neither colour id nor colour name
            // it is null.
            if (colorResId != 0) {
                altBitmap = loadBitmap(colorResId);
            } else {
                if (colorName != null) {
                    altBitmap = loadBitmapByName(colorName);
                } else {
                    altBitmap = null;
                }
            }
        } else {
            // Without a config, config and bitmaps also stay null.
            bitmap = null;
            altBitmap = null;
        }
    }

    // Loading by name is not supported; always yields no bitmap.
    private Bitmap loadBitmapByName(String name) {
        return null;
    }

    /**
     * Protected so a subclass can change how an id becomes a bitmap; because the constructor calls
     * it, an override runs before the subclass's own field initialisers.
     */
    protected Bitmap loadBitmap(int res) {
        return bitmapLoader.load(res);
    }

    /**
     * Produces the bitmap for one request; the implementation decides how to combine getBitmap,
     * getAltBitmap and the tint.
     */
    public abstract Bitmap render(RenderRequest request);

    public void setTint(ColorMode color) {
        this.tint = color;
    }

    public ColorMode getTint() {
        return tint;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getAltBitmap() {
        return altBitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
