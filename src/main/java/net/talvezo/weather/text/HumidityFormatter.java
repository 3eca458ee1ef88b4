/*
 * Shows the humidity string followed by the owner's suffix, or "--" when data is unavailable.
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationSettings;

class HumidityFormatter implements Formatter {
    final WeatherText owner;

    HumidityFormatter(WeatherText owner) {
        this.owner = owner;
    }

    @Override
    public String format(boolean available, ComplicationSettings data) {
        String ret = "--";
        if (available) {
            try {
                String humidity = data.humidity;
                // A null humidity prints "null" plus suffix; a null data object throws inside the
                // try and keeps "--".
                ret = humidity + owner.suffix;
            } catch (Exception e) {
            }

        }
        return ret;
    }
}
