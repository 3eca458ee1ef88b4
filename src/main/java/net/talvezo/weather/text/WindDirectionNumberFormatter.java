/*
 * Shows the wind direction as an integer with the owner's suffix, so 270 with "°" gives "270°";
 * unavailable data or a null settings object gives "--".
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationSettings;

class WindDirectionNumberFormatter implements Formatter {
    final WeatherText owner;

    WindDirectionNumberFormatter(WeatherText owner) {
        this.owner = owner;
    }

    @Override
    public String format(boolean available, ComplicationSettings data) {
        String ret = "--";
        if (available) {
            try {
                int windDirectionDegrees = data.windDirection;
                // The integer is printed unchanged, with no range check or wrapping.
                ret = windDirectionDegrees + owner.suffix;
            } catch (Exception e) {
            }

        }
        return ret;
    }
}
