/*
 * Draws a sun-progress dial into a reusable frame bitmap: a half-disc band filled up to the sun's
 * current position, a baseline with end dots, sunrise, sunset and nautical twilight times, a
 * countdown label and a day or night icon placed on the arc. render feeds the location from the
 * request's complication settings into the SunCalculator and then calls drawSun with the request's
 * calendar. setCenter and setResources must be called before drawing, since drawSun dereferences
 * the centre and the icon bitmaps. Redraws are skipped while hour, minute and drawing colour stay
 * unchanged, and the band bitmap is cached separately by state key and colour.
 */
package net.talvezo.render.sun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.Calendar;

import net.talvezo.astro.sun.DayState;
import net.talvezo.astro.sun.SunCalculator;
import net.talvezo.astro.sun.SunPosition;
import net.talvezo.codec.ComplicationSettings;
import net.talvezo.render.ColorMode;
import net.talvezo.weather.icon.WeatherIcon;
import net.talvezo.watch.time.RenderRequest;

public class SunArcRenderer extends WeatherIcon {
	private Context context;
	private Bitmap dayColoredIcon, nightColoredIcon;
	private Bitmap dayPlainIcon, nightPlainIcon;
	private PointF center;
	private Canvas bandCanvas;
	
	private float scale = 1.0f;
	private int width; 
	private int height;

	private Canvas frameCanvas;
	private Bitmap frame;
	private SunCalculator sunCalculator = new SunCalculator();
	
	// Config elements
	private float iconSize = 20f;
	/**
	 * Unscaled diameter of the drawn arc: getHalfRadius halves the scaled value, so the arc's real
	 * radius is radius * scale / 2, e.g. 60 pixels at scale 1.
	 */
	private float radius = 120f;
	private float textSize = 13;
	private final Paint strokePaint = new Paint();
	private final Paint textPaint = new Paint();
	private ResourceIds resources;
	private String colorModeName = ""; 
	
	/**
	 * Stays false until setCalcInput runs; until then drawSun returns the frame without drawing
	 * anything.
	 */
	private boolean hasData = false;
	/**
	 * Hour, minute and colour of the last completed drawing; empty until the first full drawing.
	 */
	private String lastKey = "";
	private Bitmap cachedBand = null;
	String placeholder = "";
	boolean visible = true;
	/**
	 * Cache key for cachedBand, built from the position's state key followed by isColored.
	 */
	private String lastBandColor = "";
	
	public SunArcRenderer(Context context, int width, int height, float scale) {
		super(context, null);
		this.scale = scale;
		this.context = context;
		this.width = width;
		this.height = height;
		
		try {
			// Same single retry after garbage collection is used for the band allocation further
			// down.
			this.frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		} catch (OutOfMemoryError e) {
			System.gc();
			this.frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		}
		this.frameCanvas = new Canvas(frame);

		// drawSun refreshes stroke and text colours from getColor on every call, so these settings
		// only hold for the tint present at construction.
		strokePaint.setColor(getColor());
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setFilterBitmap(true);
		strokePaint.setAntiAlias(true);
		
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
	}

	/**
	 * The band is allocated once and redrawn only when the position's state key or the colour mode
	 * changes; otherwise the cached pixels are returned as they are.
	 */
	private Bitmap buildBand(SunPosition position) {
		// Color band.
		if (this.cachedBand == null) {
			try {
				this.cachedBand = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			} catch (OutOfMemoryError e) {
				System.gc();
				this.cachedBand = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			}

			bandCanvas = new Canvas(cachedBand);
		}
		
		if (this.lastBandColor.equals(position.getStateKey() + isColored())) {
			return this.cachedBand;
		}
		
		this.lastBandColor = position.getStateKey() + isColored();
		
		bandCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		RectF bounds = getSunBounds();		
		float w = bounds.width();
		float h = bounds.height();
		
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		// Only DayState.DAY takes the day colour; every other state falls to the night colour.
		String calculatedColorHex = position.dayState == DayState.DAY ? getDayColorHex() : getNightColorHex();
		int color = Color.parseColor(calculatedColorHex);
		paint.setColor(color);
		
		RectF oval = new RectF(0, 0, w, h);
		// The arc starts at 180 degrees, the left end, and sweeps 180 degrees clockwise through
		// the top to the right end; with useCenter true this fills the upper half of the bounds as
		// a half-disc at the bitmap's origin, which drawSun then copies into place.
		bandCanvas.drawArc(oval, 180, 180, true, paint);

		return cachedBand;
	}

	/**
	 * Draws centred text after first erasing a halo around it: a CLEAR pass with a 3 * scale
	 * stroke knocks out the band and lines underneath, then textPaint draws the glyphs. The erase
	 * pass copies textPaint's current size, so callers set the size before calling.
	 */
	private void drawLabel(float x, float y, String text) {
		Paint paint  = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.TRANSPARENT);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTypeface(textPaint.getTypeface());
		paint.setTextSize(textPaint.getTextSize());
		paint.setStrokeWidth(3f * scale);
		frameCanvas.drawText(text, x - paint.measureText(text) / 2f, y, paint);
		frameCanvas.drawText(text, x - textPaint.measureText(text) / 2f, y, textPaint);
	}

	private Bitmap loadIcon(int resourceId) {
		return BitmapFactory.decodeResource(context.getResources(), resourceId);
	}

	private float getScaledRadius() {
		return this.radius * scale;
	}
	
	private float getHalfRadius() {
		return getScaledRadius() / 2;
	}
	
	/**
	 * Returns the frame in every case, drawn or not, so callers always receive the same Bitmap
	 * instance.
	 */
	public Bitmap drawSun(Calendar calendar) {
		strokePaint.setColor(getColor());
		strokePaint.setStyle(Paint.Style.STROKE);
		
		textPaint.setColor(getColor());
		
		String key = calendar.get(Calendar.HOUR) + "_" + calendar.get(Calendar.MINUTE) + "_" + getColor();
		
		// Because the key holds hour, minute and colour, the frame is redrawn at most once per
		// minute per colour; other calls return the previous pixels.
		if (!lastKey.equals("") && lastKey.equals(key)) {
			return frame;
		}

		if (!hasData) {
			return frame;
		}
		
		// The frame is cleared before the position is known, so a null position returns an empty
		// frame; lastKey is left unchanged, so the next call tries again.
		frameCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		SunPosition position = sunCalculator.calculate(calendar);
		if (position == null) {
			return frame;
		}
		double percent = position.getProgress();
		double alpha = percent * 180;
		// angle equals 180 + progress * 180, running from 180 to 360 degrees; with screen y
		// pointing down this traces the upper half. E.g. progress 0.5 gives 270 degrees, putting
		// the sun at the centre's x and spaceRadius above the centre.
		double angle = 180 - -alpha;
		
		// x = x0 + R * cos(alpha)
		// y = y0 + R * sin(alpha)
		
		float spaceRadius = radius * scale / 2;
		// spaceRadius equals getHalfRadius, so the sun moves on the same circle as the band's
		// half-disc.
		float sunX = (float) (center.x * scale + spaceRadius * Math.cos(Math.toRadians(angle)));
		float sunY = (float) (center.y * scale + spaceRadius * Math.sin(Math.toRadians(angle)));
		
		RectF bounds = getSunBounds();		
		Bitmap calculatedBand = buildBand(position);
		// Only the band's columns from its left edge up to the sun's x are copied, so the filled
		// part grows left to right with progress; at progress 0.5 half the bounds width is
		// revealed.
		int w = (int) (sunX - bounds.left);
		int h = calculatedBand.getHeight();
		Rect cut = new Rect(0, 0, w, h);
		Rect paste = new Rect((int)bounds.left, (int)bounds.top, (int)(bounds.left + w), (int)(bounds.top + h));
		frameCanvas.drawBitmap(calculatedBand, cut, paste, null);

		float x1 = bounds.left;
		float y1 = center.y * scale;

		float x2 = center.x * scale + spaceRadius;
		float y2 = center.y * scale;
		
		// Anti-aliasing is off for the straight vertical and horizontal lines and turned back on
		// afterwards, so the dots and icon drawn with the same paint stay smooth.
		strokePaint.setAntiAlias(false);
		// Vertical drop from the sun to the baseline, then the baseline across the full diameter
		// from bounds.left to the right end.
		frameCanvas.drawLine((int)sunX, (int)sunY, (int)sunX, (int)(center.y * scale), strokePaint);
		frameCanvas.drawLine(x1, y1, x2, y2, strokePaint);
		strokePaint.setAntiAlias(true);

		float dotRadius = 2 * scale;
		// FILL makes solid dots at both baseline ends; STROKE is restored for later drawing with
		// this paint.
		strokePaint.setStyle(Paint.Style.FILL);
		frameCanvas.drawCircle(x1, y1, dotRadius, strokePaint);
		frameCanvas.drawCircle(x2, y2, dotRadius, strokePaint);
		strokePaint.setStyle(Paint.Style.STROKE);
		
		String sunrise = position.sunrise.toString();
		String sunset = position.sunset.toString();
		
		String nauticalSunriseStart = position.format(position.nauticalSunrise);
		String nauticalSunsetEnd = position.format(position.nauticalSunset);
				
		float baseTextSize = this.textSize * scale;
		textPaint.setTextSize(baseTextSize);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Each text row sits |fm.top| below the previous one: sunrise and sunset in the first row
		// under the baseline, twilight times one row further down.
		float absTop = Math.abs(fm.top);

		float ypos1 = y1 + absTop;
		float ypos2 = y2 + absTop;

		float ypos3 = ypos1 + absTop;
		float ypos4 = ypos2 + absTop;
				
		// centered compares two different constants, so it is false and the corner branch applies:
		// left texts start at x1 and right texts end at x2.
		boolean centered = Anchor.CENTER == Anchor.CORNER;
		
		float x1n = centered ? x1 - textPaint.measureText(sunrise) / 2f: x1;
		float x2n = centered ? x2 - textPaint.measureText(sunset) / 2f: x2 - textPaint.measureText(sunset);
		
		float x3 = centered ? x1 - textPaint.measureText(nauticalSunriseStart) / 2f : x1;
		float x4 = centered ? x2 - textPaint.measureText(nauticalSunsetEnd) / 2f : x2 - textPaint.measureText(nauticalSunsetEnd);
		
		frameCanvas.drawText(sunrise, x1n, ypos1, textPaint);
		frameCanvas.drawText(sunset, x2n, ypos2, textPaint);
		frameCanvas.drawText(nauticalSunriseStart, x3, ypos3, textPaint);
		frameCanvas.drawText(nauticalSunsetEnd, x4, ypos4, textPaint);

		long untilSunset = position.getRemaining(calendar);
		String formatted = position.format(untilSunset);
		float labelX = center.x * scale;
		float labelY = center.y * scale - spaceRadius / 2 + 2 * scale;
		
		// Each drawLabel call uses the size set just before it, 1.2 and then 0.9 times the base
		// size; the base size is set again on the next redraw.
		textPaint.setTextSize(baseTextSize * 1.2f);
		drawLabel(labelX, labelY, formatted);
				
		textPaint.setTextSize(baseTextSize * 0.9f);
		drawLabel(labelX, labelY + 20F * scale, "UNTIL " + sunset);
		
		Bitmap current;
		if (position.dayState == DayState.DAY) {
			if (isColored()) {
				current = dayColoredIcon;
			} else {
				current = dayPlainIcon;
			}
		} else {
			if (isColored()) {
				current = nightColoredIcon;
			} else {
				current = nightPlainIcon;
			}
		}
		
		// The matrix moves the icon's centre to the origin, scales it to iconSize * scale wide and
		// then moves it onto the sun; e.g. a 40-pixel icon with iconSize 20 and scale 1 gets k =
		// 0.5.
		float scaledIconSize = iconSize * scale;
		float k = scaledIconSize / current.getWidth();
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.postTranslate(-current.getWidth() / 2, -current.getHeight() / 2);
		matrix.postScale(k, k);
		matrix.postTranslate(sunX, sunY);
		frameCanvas.drawBitmap(current, matrix, strokePaint);
		// lastKey is stored only after a full drawing, so early returns never block a later
		// redraw.
		lastKey = key;
		return frame;
	}
	
	@Override
	public Bitmap render(RenderRequest data) {
		ComplicationSettings settings = data.state.complicationSettings;
		String latitude = settings.latitude;
		String longitude = settings.longitude;
		
		// Each render sets hasData even when latitude or longitude is null, in which case the
		// calculator keeps its previous input.
		setCalcInput(latitude, longitude);
		
		Calendar calendar = data.calendar;
		return drawSun(calendar);
	}

	public void setCenter(PointF center) {
		this.center = center;
	}
	
	public void setColorModeName(String colorModeName) {
		this.colorModeName = colorModeName;
	}

	public void setCalcInput(String latitude, String longitude) {
		hasData = true;
		if (latitude != null && longitude != null) {
			sunCalculator.setInput(latitude, longitude);
		}
	}
	
	/**
	 * Decodes all four icon bitmaps right away from the given ids; drawSun picks one by day state
	 * and isColored.
	 */
	public void setResources(ResourceIds resources) {
		this.resources = resources;
	
		dayColoredIcon = loadIcon(resources.colorDayRes);
		nightColoredIcon = loadIcon(resources.colorNightRes);
		dayPlainIcon = loadIcon(resources.plainDayRes);
		nightPlainIcon = loadIcon(resources.plainNightRes);
	}
	
	public boolean isColored() {
		// The colored always-draw mode forces colored output whatever the tint.
		return "ALWAYS_DRAWING_COLORED_MODE".equals(colorModeName) || getTint() == ColorMode.COLOR;
	}
	
	/**
	 * Drawing colour for lines, dots and text; it is also part of drawSun's cache key, so a colour
	 * change forces a redraw.
	 */
	public int getColor() {
		return isColored() ?  Color.BLACK : Color.WHITE;
	}
	
	/**
	 * Both band colours depend only on isColored, and Color.parseColor reads them as alpha, red,
	 * green and blue hex pairs.
	 */
	public String getDayColorHex() {
		return isColored() ? "#50000000" : "#00FFFFFF";
	}
	
	public String getNightColorHex() {
		return isColored() ? "#50000000" : "#00FFFFFF";
	}

	/**
	 * Square of side radius * scale centred on the scaled centre; e.g. centre (100, 100), radius
	 * 120 and scale 1 give (40, 40, 160, 160).
	 */
	public RectF getSunBounds() {
		float halfRadius = getHalfRadius();
		float left = center.x * scale - halfRadius;
		float top = center.y * scale - halfRadius;
		float width = halfRadius * 2;
		float height = halfRadius * 2;
		
		RectF bounds = new RectF(left, top, left + width, top + height);
		return bounds;
	}	
}
