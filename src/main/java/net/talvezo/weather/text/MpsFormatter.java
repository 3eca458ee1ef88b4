/*
 * Shows the integer m/s wind speed with the owner's suffix, so 4 with " m/s" gives "4 m/s";
 * unavailable data gives "--".
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationSettings;

class MpsFormatter implements Formatter {
    final WeatherText owner;

    MpsFormatter(WeatherText owner) {
        this.owner = owner;
    }

    @Override
    public String format(boolean available, ComplicationSettings data) {
        String ret = "--";
        if (available) {
            try {
                int windSpeedMps = data.windSpeedMps;
                // A null data object throws inside the try and the result stays "--".
                ret = windSpeedMps + owner.suffix;
            } catch (Exception e) {
            }
        }
        return ret;
    }
}
