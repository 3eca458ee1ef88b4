/*
 * Formats the sunrise time as a 12-hour clock with seconds and an AM/PM marker, such as
 * "6:05:09AM" in an English locale; unavailable data or a failure gives "--".
 */
package net.talvezo.weather.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.talvezo.codec.ComplicationSettings;

class SunriseFormatter implements Formatter {
    final WeatherText owner;
    private DateFormat dateFormat;
    final String pattern;
    SimpleDateFormat timeFormat;

    SunriseFormatter(WeatherText owner) {
        this.owner = owner;
        dateFormat = new SimpleDateFormat("HH:mm:ss");
        pattern = "h:mm:ssa";
        // Uses the default locale and time zone, and the owner's suffix is not appended;
        // SimpleDateFormat is not thread-safe, so one instance should be used from one thread at a
        // time.
        timeFormat = new SimpleDateFormat(pattern);
    }

    @Override
    public String format(boolean available, ComplicationSettings data) {
        String ret = "--";
        if (available) {
            try {
                Date sunrise = data.sunrise;
                // A null sunrise makes format throw, which the catch turns into "--".
                ret = timeFormat.format(sunrise);
            } catch (Exception e) {
            }

        }
        return ret;
    }
}
