/*
 * Joins the inherited 24-hour hour text and minute text with a colon; at midnight this gives
 * "00:05".
 */
package net.talvezo.engine.render.text.format;

import net.talvezo.watch.time.TimeTextFormatter;

/**
 * Hours 00-23 and minutes, for example "19:05".
 */
public class TimeFormatter24H extends TimeTextFormatter {

    @Override
    public String getLabel() {
        return getHourText() + ":" + getMinuteText();
    }
}
