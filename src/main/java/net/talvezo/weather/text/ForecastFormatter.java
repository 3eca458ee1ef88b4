/*
 * Contract for turning a renderer's forecast data into one label string.
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationRenderer;

public interface ForecastFormatter {
    public String format(boolean available, ComplicationRenderer data);
}
