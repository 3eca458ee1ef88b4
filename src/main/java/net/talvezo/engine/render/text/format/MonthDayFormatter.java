package net.talvezo.engine.render.text.format;

import net.talvezo.watch.time.TimeTextFormatter;

/**
 * Month, then day of month, for example "12/25".
 */
public class MonthDayFormatter extends TimeTextFormatter {

    @Override
    public String getLabel() {
        // The same parts as DayMonthFormatter, in the opposite order.
        return getMonthText() + "/" + getDayOfMonthText();
    }
}
