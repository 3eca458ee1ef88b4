/*
 * Labels a forecast slot with its time: "TMRW" for the tomorrow slot, otherwise the slot's hour
 * and AM/PM marker, such as "3PM" for a 15:00 slot.
 */
package net.talvezo.weather.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.talvezo.codec.ComplicationRenderer;
import net.talvezo.codec.ComplicationSettings;

class TargetTimeFormatter implements ForecastFormatter {
    final ForecastText owner;
    private DateFormat dateFormat;
    final String pattern;
    SimpleDateFormat timeFormat;

    TargetTimeFormatter(ForecastText owner) {
        this.owner = owner;
        dateFormat = new SimpleDateFormat("HH:mm:ss");
        pattern = "ha";
        // Locale.US fixes the marker to AM/PM whatever the device language; the time zone is still
        // the default one.
        timeFormat = new SimpleDateFormat(pattern, Locale.US);
    }

    @Override
    public String format(boolean available, ComplicationRenderer data) {
        String ret = "--";
        // Unlike the temperature forecast formatters, unavailable data and failures give "--" and
        // errors are not printed.
        try {
            if (available) {
                if (ForecastDay.TOMORROW == owner.day) {
                    ComplicationSettings slot = data.tomorrow;
                    ret = "TMRW";
                } else {
                    int day = owner.day.index();
                    ComplicationSettings slot = data.hourly.get(day);
                    Date date = slot.time;
                    // A null time or a failed slot lookup throws and leaves "--".
                    ret = timeFormat.format(date);
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }
}
