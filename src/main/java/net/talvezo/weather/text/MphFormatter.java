/*
 * Shows the integer mph wind speed with the owner's suffix, so 12 with " mph" gives "12 mph";
 * unavailable data gives "--".
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationSettings;

class MphFormatter implements Formatter {
    final WeatherText owner;

    MphFormatter(WeatherText owner) {
        this.owner = owner;
    }

    @Override
    public String format(boolean available, ComplicationSettings data) {
        String ret = "--";
        if (available) {
            try {
                int windSpeedMph = data.windSpeedMph;
                // A null data object throws inside the try and the result stays "--".
                ret = windSpeedMph + owner.suffix;
            } catch (Exception e) {
            }

        }
        return ret;
    }
}
