/*
 * Abstract base for icons that paint themselves onto an Android Canvas, holding the render request
 * and colour mode a subclass reads while drawing.
 */
package net.talvezo.weather.icon;

import android.graphics.Canvas;

import net.talvezo.render.ColorMode;
import net.talvezo.watch.time.RenderRequest;

public abstract class CanvasIcon {
    private RenderRequest data;
    public RenderRequest getData() {
        return data;
    }

    /**
     * Starts as COLOR until a caller sets another mode.
     */
    private ColorMode tint = ColorMode.COLOR;

    /**
     * Subclasses paint using getData() and getTint(); data stays null until setData is called.
     */
    public abstract void draw(Canvas g);

    public void setTint(ColorMode color) {
        this.tint = color;
    }

    public void setData(RenderRequest data) {
        this.data = data;
    }
    public ColorMode getTint() {
        return tint;
    }
}
