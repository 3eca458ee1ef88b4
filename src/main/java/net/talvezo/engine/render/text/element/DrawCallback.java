package net.talvezo.engine.render.text.element;

/**
 * Asked before each draw; returning false hides the element for that frame.
 */
public interface DrawCallback {
    /**
     * Called on every draw, before the formatter's label is read.
     */
    boolean beforeDraw(DrawContext parameters);
}
