/*
 * Uses the base formatter's seconds text unchanged as the label.
 */
package net.talvezo.engine.render.text.format;

import net.talvezo.watch.time.TimeTextFormatter;

/**
 * Seconds, two digits.
 */
public class SecondsFormatter extends TimeTextFormatter {

    @Override
    public String getLabel() {
        return getSecondText();
    }
}
