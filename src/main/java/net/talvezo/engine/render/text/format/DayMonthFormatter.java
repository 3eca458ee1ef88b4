package net.talvezo.engine.render.text.format;

import net.talvezo.watch.time.TimeTextFormatter;

/**
 * Day of month, then month, for example "25/12".
 */
public class DayMonthFormatter extends TimeTextFormatter {

    @Override
    public String getLabel() {
        // The same parts as MonthDayFormatter, in the opposite order.
        return getDayOfMonthText() + "/" + getMonthText();
    }
}
