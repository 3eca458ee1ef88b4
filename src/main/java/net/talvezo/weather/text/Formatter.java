/*
 * Turns current-weather settings into label text, given whether that data is available.
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationSettings;

public interface Formatter {
    public String format(boolean available, ComplicationSettings data);
}
