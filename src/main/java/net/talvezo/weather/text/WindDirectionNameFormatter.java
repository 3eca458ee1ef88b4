/*
 * Shows the wind direction name with the owner's suffix; unavailable data or a null settings
 * object gives "--", while a null name prints as "null" plus suffix.
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationSettings;

class WindDirectionNameFormatter implements Formatter {
    final WeatherText owner;

    WindDirectionNameFormatter(WeatherText owner) {
        this.owner = owner;
    }

    @Override
    public String format(boolean available, ComplicationSettings data) {
        String ret = "--";
        if (available) {
            try {
                String windDirectionName = data.windDirectionName;
                ret = windDirectionName + owner.suffix;
            } catch (Exception e) {
            }

        }
        return ret;
    }
}
