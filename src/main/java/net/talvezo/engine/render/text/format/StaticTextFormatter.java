/*
 * Returns the text given at construction on every call, whatever time data is set on it.
 */
package net.talvezo.engine.render.text.format;

import net.talvezo.watch.time.TimeTextFormatter;

/**
 * A fixed label.
 */
public class StaticTextFormatter extends TimeTextFormatter {

    private final String text;

    public StaticTextFormatter(String text) {
        this.text = text;
    }

    @Override
    public String getLabel() {
        return text;
    }
}
