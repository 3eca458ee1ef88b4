package net.talvezo.testing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Reads drawn frames in tests.
 */
public final class Pixels {

    private Pixels() {
    }

    /**
     * The bounds of the pixels in the box that are at least as opaque as minAlpha and, when
     * light is set, light (or else dark); null when there are none.
     */
    public static Rect ink(Bitmap bitmap, Rect box, int minAlpha, boolean light) {
        // Stays null until the first matching pixel.
        Rect bounds = null;
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                int pixel = bitmap.getPixel(x, y);
                // Light means the channel sum exceeds 480, that is, an average above 160.
                boolean isLight = Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) > 3 * 160;
                if (Color.alpha(pixel) >= minAlpha && isLight == light) {
                    if (bounds == null) {
                        bounds = new Rect(x, y, x + 1, y + 1);
                    } else {
                        bounds.union(x, y);
                        // Adding (x + 1, y + 1) keeps right and bottom exclusive, so the rect
                        // covers the whole pixel.
                        bounds.union(x + 1, y + 1);
                    }
                }
            }
        }
        return bounds;
    }

    public static Rect all(Bitmap bitmap) {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
