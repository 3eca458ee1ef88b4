/*
 * Formats the current temperature in Fahrenheit or Celsius as the string the settings' converter
 * returns plus the owner's suffix, with no rounding applied here.
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationSettings;

class TemperatureFormatter implements Formatter {
    final WeatherText owner;
    final WeatherField field;

    TemperatureFormatter(WeatherText owner, WeatherField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public String format(boolean available, ComplicationSettings data) {
        String ret = "--";
        if (available) {
            // The _WITH_UNIT fields give the same text as the plain ones, so any unit text comes
            // from the suffix; with no try block, a conversion error or a null data object
            // propagates to the caller, and any other field gives "--".
            ret =
                    (WeatherField.TEMPERATURE_F == field) ?
                            (data.toFahrenheit(data.temperature) + owner.suffix) :
                            (WeatherField.TEMPERATURE_F_WITH_UNIT == field) ?
                                    (data.toFahrenheit(data.temperature) + owner.suffix) :
                                    (WeatherField.TEMPERATURE_C == field) ?
                                            (data.toCelsius(data.temperature) + owner.suffix) :
                                            (WeatherField.TEMPERATURE_C_WITH_UNIT == field) ?
                                                    (data.toCelsius(data.temperature) + owner.suffix) :
                                                    "--";
        }
        return ret;
    }
}
