/*
 * Uses the base formatter's weekday text, from its current time data, as the whole label.
 */
package net.talvezo.engine.render.text.format;

import net.talvezo.watch.time.TimeTextFormatter;

/**
 * Three-letter weekday, for example "MON".
 */
public class DayOfWeekFormatter extends TimeTextFormatter {

    @Override
    public String getLabel() {
        return getWeekdayText();
    }
}
