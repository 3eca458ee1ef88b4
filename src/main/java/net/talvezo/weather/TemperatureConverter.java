/*
 * Turns Kelvin readings given as text into formatted Celsius or Fahrenheit strings. convert picks
 * the unit, toCelsius or toFahrenheit parses and shifts the value, and formatTemperature renders
 * it with one decimal as a short string. Text that cannot be parsed is read as 0 K.
 */
package net.talvezo.weather;

import java.text.DecimalFormat;

public class TemperatureConverter {

    public double toFahrenheit(String kelvin) {
        // Built on toCelsius, so Celsius values above 100 are already cut to whole degrees before
        // scaling.
        return toCelsius(kelvin) * 9d / 5d + 32;
    }

    /**
     * Long results are cut to three characters, a leading '.' or ',' gets a '0', and positive
     * results of three characters or fewer get a leading space; a ',' decimal separator becomes
     * '.'.
     */
    public String formatTemperature(double val) {
        String rv = new DecimalFormat("#.0").format(val);
        // e.g. -12.3 formats as "-12.3" (5 characters) and is cut to "-12", while 12.3 stays
        // "12.3".
        if (rv.length() >= 5) rv = truncate(rv, 3);
        if (rv.startsWith(".") || rv.startsWith(",")) rv = "0" + rv;
        // e.g. 5.0 becomes " 5.0" and 0.5 goes ".5", then "0.5", then " 0.5"; four-character
        // results are not padded.
        rv = rv.length() <= 3 && val > 0 ? " " + rv : rv;
        try {
            rv = rv.replaceAll(",", ".");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rv;
    }

    public String truncate(String val, int max) {
        String rv = "";
        if (val != null) {
            rv = max < val.length() ? val.substring(0, max) : val;
        }
        return rv;
    }

    public String convert(String kelvin, TemperatureUnit unit) {
        // For K the input text is returned as is, without parsing or formatting.
        String rv = kelvin;
        switch (unit) {
            case K:
                break;
            case C:
                rv = formatTemperature(toCelsius(kelvin));
                break;
            case F:
                rv = formatTemperature(toFahrenheit(kelvin));
                break;
        }
        return rv;
    }

    public double toKelvin(String celsius) {
        double d = 0d;
        try {
            d = Double.parseDouble(celsius);
        } catch (Exception e) {
        }
        return d + 273.15d;
    }

    public double toCelsius(String kelvin) {
        double d = 0d;
        try {
            d = Double.parseDouble(kelvin);
        } catch (Exception e) {
        }
        d = d - 273.15d;
        // The cast drops the fraction above 100 °C, e.g. 400 K gives 126.85, which is returned as
        // 126.0.
        if (d > 100) return (int) d;
        return d;
    }

}
