/*
 * Shows the hPa pressure string followed by the owner's suffix, or "--" when data is unavailable.
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationSettings;

class HpaFormatter implements Formatter {
    final WeatherText owner;

    HpaFormatter(WeatherText owner) {
        this.owner = owner;
    }

    @Override
    public String format(boolean available, ComplicationSettings data) {
        String ret = "--";
        if (available) {
            try {
                String pressure = data.pressureHpa;
                // Concatenated as is, so a null value prints "null" plus suffix; a null data
                // object throws inside the try and keeps "--".
                ret = pressure + owner.suffix;
            } catch (Exception e) {
            }

        }
        return ret;
    }
}
