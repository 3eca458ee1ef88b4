/*
 * Formats one forecast day's high and low temperature as "high-low" text for a ForecastText label,
 * in Fahrenheit or Celsius as the field chooses. Day and suffix are read from the owning
 * ForecastText on every call, so changes to the owner show up on the next format.
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationRenderer;
import net.talvezo.codec.ComplicationSettings;

class ForecastHighLowFormatter implements ForecastFormatter {
    final ForecastText owner;
    final ForecastField field;


    ForecastHighLowFormatter(ForecastText owner, ForecastField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public String format(boolean available, ComplicationRenderer data) {
        // Unavailable data and unknown fields both give an empty string, not "--".
        String ret = "";
        if (available) {
            try {
                ComplicationSettings day = null;
                // TOMORROW uses the renderer's separate tomorrow slot; any other day is looked up
                // in hourly by its index().
                if (ForecastDay.TOMORROW == owner.day) {
                    day = data.tomorrow;
                } else {
                    int d = owner.day.index();
                    day = data.hourly.get(d);
                }
                if (ForecastField.TEMPERATURE_F_HIGH_LOW == field) {
                    // Each converted string is parsed as a float and cast to int, truncating
                    // toward zero: "71.8" and "-3.6" with suffix "°" give "71°--3°".
                    String high = (int) Float.parseFloat(day.toFahrenheit(day.tempHigh)) + owner.suffix;
                    String low = (int) Float.parseFloat(day.toFahrenheit(day.tempLow)) + owner.suffix;
                    ret = high + "-" + low;
                } else if (ForecastField.TEMPERATURE_C_HIGH_LOW == field) {
                    String high = (int) Float.parseFloat(day.toCelsius(day.tempHigh)) + owner.suffix;
                    String low = (int) Float.parseFloat(day.toCelsius(day.tempLow)) + owner.suffix;
                    ret = high + "-" + low;
                } else {
                    ret = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ret;
    }
}
