/*
 * Formats one forecast temperature for the owner's day as whole degrees in Fahrenheit or Celsius
 * followed by the owner's suffix.
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationRenderer;
import net.talvezo.codec.ComplicationSettings;

class ForecastTemperatureFormatter implements ForecastFormatter {
    final ForecastText owner;
    final ForecastField field;

    ForecastTemperatureFormatter(ForecastText owner, ForecastField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public String format(boolean available, ComplicationRenderer data) {
        String ret = "";
        if (available) {
            try {
                ComplicationSettings slot = null;
                if (ForecastDay.TOMORROW == owner.day) {
                    slot = data.tomorrow;
                } else {
                    int day = owner.day.index();
                    slot = data.hourly.get(day);
                }
                // The converted text is parsed and cast to int, truncating: "21.9" with suffix "C"
                // gives "21C"; any other field gives "".
                ret =
                        (ForecastField.TEMPERATURE_F == field) ?
                                ((int) Float.parseFloat(slot.toFahrenheit(slot.temperature)) + owner.suffix) :
                                (ForecastField.TEMPERATURE_C == field) ?
                                        ((int) Float.parseFloat(slot.toCelsius(slot.temperature)) + owner.suffix) :
                                        "";
            } catch (Exception e) {
                // Failures are printed and the empty string is returned.
                e.printStackTrace();
            }
        }
        return ret;
    }
}
