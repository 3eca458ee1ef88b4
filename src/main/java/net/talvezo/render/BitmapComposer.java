/*
 * Composes one output bitmap from a header icon, free-standing canvas icons and positioned groups
 * of icons. A TimeInfoProvider must be set before render, which refreshes a RenderRequest from it,
 * records the colour mode and passes both down to every element. The composer owns a single bitmap
 * and canvas created once in the constructor, so each render clears and redraws that same bitmap
 * and returns the same instance.
 */
package net.talvezo.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import net.talvezo.weather.icon.CanvasIcon;
import net.talvezo.weather.icon.WeatherIcon;
import net.talvezo.watch.time.RenderRequest;
import net.talvezo.watch.time.TimeInfoProvider;

public class BitmapComposer {
	private final int width;
	private final int height;
	
	private WeatherIcon header;
	private final List groups = new ArrayList();
	private final List items = new ArrayList();
	protected TimeInfoProvider source;

	private final Paint paint = new Paint();
	private Canvas canvas;
	private Bitmap bitmap;
	private int counter;
	private ColorMode colorMode;
	private int grayLevel;
	private int normalLevel;
	
	private int paddingX = 0;
	private int paddingY = 0;
	private int offsetX;
	private int offsetY;
	private Integer backgroundColor = null;
	
	public BitmapComposer(int width, int height) {
		this.counter = 0;
		this.width = width;
		this.height = height;
		try {
			// If allocation runs out of memory, a garbage collection is requested and allocation
			// is tried once more; a second failure propagates to the caller.
			this.bitmap = Bitmap.createBitmap(this.width, this.height, RenderConfig.BITMAP_CONFIG);
		} catch (OutOfMemoryError e) {
			System.gc();
			this.bitmap = Bitmap.createBitmap(this.width, this.height, RenderConfig.BITMAP_CONFIG);
		}
		this.canvas = new Canvas(this.bitmap);
	}
	
	private Bitmap compose(RenderRequest data) {
		// Clearing with CLEAR mode wipes every pixel including alpha, so nothing from the previous
		// render survives; with no background colour the result stays transparent underneath the
		// icons.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (backgroundColor != null) {
			canvas.drawColor(backgroundColor);
		}
		
		// Draw order sets the layering: header first, then items, then groups, each painted over
		// what came before.
		if (header != null) {
			int baseW = header.getWidth();
			int baseH = header.getHeight();
			header.setTint(colorMode);
			drawElement(header, data, baseW, baseH);
		}
		
		ListIterator itemIterator = items.listIterator();
		while (itemIterator.hasNext()) {
			CanvasIcon icon = (CanvasIcon) itemIterator.next();
			icon.setTint(colorMode);
			// Canvas icons draw themselves straight onto the shared canvas instead of being
			// centred and offset by drawElement.
			icon.setData(data);
			icon.draw(canvas);
		}
		
		ListIterator groupIterator = groups.listIterator();
		while (groupIterator.hasNext()) {
			ItemGroup group = (ItemGroup) groupIterator.next();
			int groupX = group.getGroupX();
			int groupY = group.getGroupY();

			ListIterator groupItemsIterator = group.getItems().listIterator();
			while (groupItemsIterator.hasNext()) {
				WeatherIcon icon = (WeatherIcon) groupItemsIterator.next();
		
				int baseW = icon.getWidth();
				int baseH = icon.getHeight();

				icon.setTint(colorMode);
				// Each group's x and y are added to the per-icon offsets, so moving a group shifts
				// all of its icons together.
				drawElement(icon, data, baseW + groupX, baseH + groupY);
			}
		}
		
 
		return bitmap;
	}

	/**
	 * Centres the icon's rendered bitmap in the composer and then shifts it by baseW and baseH;
	 * e.g. a 100-pixel-wide bitmap on a 400-pixel-wide composer starts at x 150 plus baseW. A null
	 * render draws nothing.
	 */
	private void drawElement(WeatherIcon icon, RenderRequest data,
			int baseW, int baseH) {
		Bitmap bitmap = icon.render(data);
		if (bitmap != null) {
			int baseTopX = width / 2 - bitmap.getWidth() / 2;
			int baseTopY = height / 2 - bitmap.getHeight() / 2;
			canvas.drawBitmap(bitmap, baseTopX + baseW, baseTopY + baseH, paint);
		}
	}
	
	public Bitmap render(ColorMode mode, boolean same) {
		RenderRequest data = source.refresh();
		this.colorMode = mode;
		return compose(data);
	}
	
	public void reset() {
		counter = 0;
	}
	
	public void setPaddingX(int padding) {
		this.paddingX = padding;
	}

	public void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	public void draw(WeatherIcon view) {
		this.header = view;
	}

	public void onRelease() {

	}

	public void addItem(CanvasIcon item) {
		items.add(item);
	}

	public void addGroup(ItemGroup group) {
		if (group != null) {
			this.groups.add(group);
		}
	}

	public void setSource(TimeInfoProvider source) {
		this.source = source;
	}

	public int getPaddingX() {
		return paddingX;
	}

	public int getPaddingY() {
		return paddingY;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getNormalLevel() {
		return normalLevel;
	}

	public int getGrayLevel() {
		return grayLevel;
	}
}
