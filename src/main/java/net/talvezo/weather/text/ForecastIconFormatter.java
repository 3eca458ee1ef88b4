/*
 * Produces the condition glyph for the owner's forecast column. It takes tomorrow's settings or
 * the hourly entry at the column's index from the renderer data, then hands that entry to a
 * WeatherIconFormatter. The owner's day is read on every call.
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationRenderer;
import net.talvezo.codec.ComplicationSettings;

/**
 * The condition glyph of a forecast slot or of tomorrow, from WeatherIconFormatter's table.
 */
class ForecastIconFormatter implements ForecastFormatter {
    final ForecastText owner;
    private final WeatherIconFormatter icons = new WeatherIconFormatter(null);

    ForecastIconFormatter(ForecastText owner) {
        this.owner = owner;
    }

    @Override
    public String format(boolean available, ComplicationRenderer data) {
        // Stays "--" when data is unavailable, or when any step throws, e.g. an index past the end
        // of the hourly list.
        String ret = "--";
        if (available) {
            try {
                ComplicationSettings day;
                if (ForecastDay.TOMORROW == owner.day) {
                    day = data.tomorrow;
                } else {
                    day = data.hourly.get(owner.day.index());
                }
                ret = icons.format(true, day);
            } catch (Exception e) {
            }
        }
        return ret;
    }
}
