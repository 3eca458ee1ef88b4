/*
 * Picks the bitmap to show by tint: in GRAY_SCALE_MODE it returns the alternative bitmap when one
 * exists, otherwise the normal bitmap; the request data itself is not read.
 */
package net.talvezo.render;

import android.content.Context;
import android.graphics.Bitmap;

import net.talvezo.weather.icon.IconConfig;
import net.talvezo.weather.icon.WeatherIcon;
import net.talvezo.watch.time.RenderRequest;

public class ModeRenderer extends WeatherIcon {
	
	public ModeRenderer(Context context, IconConfig config) {
		super(context, config);
	}
	
	@Override
	public Bitmap render(RenderRequest data) {
		ColorMode tint = getTint();
		
		if (ColorMode.GRAY_SCALE_MODE == tint) {
			Bitmap altBitmap = getAltBitmap();
			if (altBitmap != null) {
				return altBitmap;
			}
		}
		
		return getBitmap();
	}

}
