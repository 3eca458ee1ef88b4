package net.talvezo.engine.render.text.element;

import net.talvezo.render.ColorMode;

/**
 * What a draw callback can read of the frame being drawn.
 */
public interface DrawContext {
    /**
     * For a TextElement this is its tint, which also picks the colour pair.
     */
    ColorMode getColorMode();
}
