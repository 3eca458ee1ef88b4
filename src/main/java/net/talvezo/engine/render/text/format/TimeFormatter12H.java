/*
 * Joins the inherited zero-padded 12-hour hour text and minute text with a colon, e.g. "03:05".
 */
package net.talvezo.engine.render.text.format;

import net.talvezo.watch.time.TimeTextFormatter;

/**
 * Hours 01-12 and minutes, for example "07:05".
 */
public class TimeFormatter12H extends TimeTextFormatter {

    @Override
    public String getLabel() {
        return getHour12Text() + ":" + getMinuteText();
    }
}
