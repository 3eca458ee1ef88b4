/*
 * Shows wind speed in km/h by turning the integer metres-per-second value into a string,
 * converting it with the owner's shared WindConverter and appending the suffix.
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationSettings;

class KmhFormatter implements Formatter {
    final WeatherText owner;

    KmhFormatter(WeatherText owner) {
        this.owner = owner;
    }

    @Override
    public String format(boolean available, ComplicationSettings data) {
        String ret = "--";
        if (available) {
            try {
                int windSpeedMps = data.windSpeedMps;
                String windKmh = owner.windConverter.formatKmh(String.valueOf(windSpeedMps));
                // An exception from the converter or a null data object leaves "--".
                ret = windKmh + owner.suffix;
            } catch (Exception e) {
            }

        }
        return ret;
    }
}
