/*
 * Plain holder of bitmap sources read by WeatherIcon's constructor; zero ids and null names mean
 * unset.
 */
package net.talvezo.weather.icon;

import java.util.Map;

public class IconConfig {
    public int iconResId = 0;
    public String iconName = null;
    public int colorResId = 0;
    public String colorName = null;
    Map resIds;
    Map resNames;
    Map bitmaps;
}
