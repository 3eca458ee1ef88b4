/*
 * Renders one formatter's label as a row of fixed-width cells on a canvas. On each draw it asks
 * the optional callback, hands the icon's data to the formatter, and works out the row's left edge
 * and baseline from anchor, position and padding. It then picks the colour or ambient colours by
 * the current tint and, cell by cell, draws the ghost text and then the label's character. The
 * setters configure it beforehand, and a formatter must be set before the first draw.
 */
package net.talvezo.engine.render.text.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import net.talvezo.render.ColorMode;
import net.talvezo.watch.time.TimeTextFormatter;
import net.talvezo.weather.icon.CanvasIcon;

/**
 * Draws its formatter's label one character per cell of the given width, each glyph narrowed to
 * fit its cell less the char gap, over the ghost text, at a position measured from its anchor.
 * Horizontal anchors: -10002 the left edge, -10000 the centre (the text is centred on it);
 * vertical anchors: -10003 the top edge, -10001 the centre; any other value is itself the origin
 * in pixels.
 */
public class TextElement extends CanvasIcon implements DrawContext {

    public static final int ANCHOR_CENTER_X = -10000;
    public static final int ANCHOR_CENTER_Y = -10001;
    public static final int ANCHOR_LEFT = -10002;
    public static final int ANCHOR_TOP = -10003;

    private final Paint paint = new Paint();
    private TimeTextFormatter formatter;
    private DrawCallback callback;
    /**
     * All colours start null, so nothing is drawn until setColors supplies some.
     */
    private ColorSet colors = new ColorSet();
    private String ghostText;
    private int anchorX = ANCHOR_LEFT;
    private int anchorY = ANCHOR_TOP;
    private int x;
    private int y;
    /**
     * Cell width in pixels per character; height times scale gives the text size.
     */
    private int width;
    private int height;
    private int charGap = 0;
    private float scale = 1.0f;
    /**
     * Added to both x and y.
     */
    private float padding = 0f;
    private float letterSpacing = 0f;

    @Override
    public void draw(Canvas canvas) {
        if (callback != null && !callback.beforeDraw(this)) {
            return;
        }
        // The formatter reads this element's data on each frame, so its label follows the latest
        // data.
        formatter.setTimeData(getData());
        String label = formatter.getLabel();
        paint.setTextSize(height * scale);
        paint.setLetterSpacing(letterSpacing);
        // Cell count, not measured glyph widths, sets the row width: "12:30" with width 20 gives
        // 100 px.
        float textWidth = label.length() * width;

        float left = x + padding;
        if (anchorX == ANCHOR_CENTER_X) {
            // For example, with a canvas 400 px wide, a 100 px row, and x and padding 0, left is
            // 150.
            left += canvas.getWidth() / 2f - textWidth / 2f;
        } else if (anchorX != ANCHOR_LEFT) {
            left += anchorX;
        }
        float top = y + padding;
        if (anchorY == ANCHOR_CENTER_Y) {
            // Only the top edge moves to the centre, so the text hangs below it rather than being
            // centred vertically.
            top += canvas.getHeight() / 2f;
        } else if (anchorY != ANCHOR_TOP) {
            top += anchorY;
        }
        // ascent is negative, so the baseline sits that far below top and the tallest glyphs start
        // at top.
        float baseline = top - paint.ascent();

        boolean gray = getTint() == ColorMode.GRAY_SCALE_MODE;
        String textColor = gray ? colors.ambientTextColor : colors.textColor;
        String ghostColor = gray ? colors.ambientGhostColor : colors.ghostColor;
        for (int i = 0; i < label.length(); i++) {
            float cellX = left + i * width;
            // The whole ghost text is drawn in every cell, beneath that cell's character.
            if (ghostText != null && ghostColor != null) {
                drawCentered(canvas, ghostText, cellX, baseline, ghostColor);
            }
            if (textColor != null) {
                drawCentered(canvas, label.substring(i, i + 1), cellX, baseline, textColor);
            }
        }
    }

    private void drawCentered(Canvas canvas, String text, float cellX, float baseline, String color) {
        // parseColor throws IllegalArgumentException on a colour string it does not recognize.
        paint.setColor(Color.parseColor(color));
        // The paint is shared across calls, so narrowing left over from an earlier glyph must be
        // reset.
        paint.setTextScaleX(1f);
        float textWidth = paint.measureText(text);
        float box = width - charGap;
        // For example, with width 20, charGap 4 and a glyph of 24 px, the scale becomes 16/24 and
        // the glyph is drawn at cellX + 2. A box of zero or less leaves the glyph unnarrowed,
        // centred even when it is wider than the cell.
        if (textWidth > box && box > 0) {
            paint.setTextScaleX(box / textWidth);
            textWidth = box;
        }
        canvas.drawText(text, cellX + (width - textWidth) / 2f, baseline, paint);
    }

    @Override
    public ColorMode getColorMode() {
        return getTint();
    }

    /**
     * Loads the asset font at path; a null path, or a font that fails to load, keeps the current
     * typeface.
     */
    public void loadExternalFont(Context context, String path) {
        if (path != null) {
            try {
                // createFromAsset throws a RuntimeException when the asset can't be loaded; it is
                // caught and only logged.
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), path));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void setFormatter(TimeTextFormatter formatter) {
        this.formatter = formatter;
    }

    public void setCallback(DrawCallback callback) {
        this.callback = callback;
    }

    public void setColors(ColorSet colors) {
        this.colors = colors;
    }

    public void setGhostText(String ghostText) {
        this.ghostText = ghostText;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setAntiAlias(boolean antiAlias) {
        paint.setAntiAlias(antiAlias);
    }

    public void setAnchor(int anchorX, int anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setCharGap(int charGap) {
        this.charGap = charGap;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }
}
