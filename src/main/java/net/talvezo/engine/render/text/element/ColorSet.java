package net.talvezo.engine.render.text.element;

/**
 * Colours of a text element as colour strings: the label and its ghost in colour mode, and the
 * ambient pair used in gray-scale mode.
 */
public class ColorSet {
    /**
     * A null colour skips that layer when a TextElement draws.
     */
    public String textColor;
    public String ghostColor;
    public String ambientTextColor;
    public String ambientGhostColor;
}
