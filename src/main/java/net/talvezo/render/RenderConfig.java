/*
 * Pixel format for composer output: 32-bit ARGB, eight bits per channel.
 */
package net.talvezo.render;

import android.graphics.Bitmap;

public class RenderConfig {
	public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
}
