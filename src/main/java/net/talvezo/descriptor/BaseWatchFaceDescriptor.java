/*
 * Base for the descriptor of each face. The shared Property constants define the choices the
 * settings screen can offer, each subclass registers the ones its face uses through addProperty,
 * and the abstract methods report the face's variants, draw modes and ids, and which weather and
 * settings features it supports.
 */
package net.talvezo.descriptor;

import java.util.ArrayList;
import java.util.List;

import net.talvezo.engine.face.layer.info.WatchFaceInfo;

/**
 * Describes a watch face and the settings (properties) that the watch offers for it. Each
 * property's current value is kept at its key + "_value".
 */
public abstract class BaseWatchFaceDescriptor {

    /**
     * Used both as a value and as the default of the always-on property.
     */
    public static final String DEFAULT_ALWAYS_DRAW_MODE = "ALWAYS_DRAWING_DEFAULT_MODE";

    /**
     * A property's entries are the labels shown and its values are what is stored, matched by
     * index. The default is one of the values, here "12H_NO_ZERO_FRONT".
     */
    public static final Property PROPERTY_TIME_FORMAT = new Property(
            "android_wear_wface_extra_prop_time_format", "Time format",
            new String[]{"12H", "12H (no leading zero)", "24H"},
            new String[]{"12H", "12H_NO_ZERO_FRONT", "24H"}, "12H_NO_ZERO_FRONT");

    public static final Property PROPERTY_DATE_FORMAT = new Property(
            "android_wear_wface_extra_prop_date_format_type01", "Date format",
            new String[]{"Month Day", "Day Month"},
            new String[]{"mmdd", "ddmm"}, "mmdd");

    /**
     * Offers a single choice, network location, which is also the default.
     */
    public static final Property PROPERTY_WEATHER_LOCATION = new Property(
            "android_wear_wface_extra_prop_weather_location", "Weather location",
            new String[]{"Network location"},
            new String[]{"automatic_network"}, "automatic_network");

    /**
     * Values are minutes as text, matching the labels; for example, "180" stands for 3 hours.
     */
    public static final Property PROPERTY_WEATHER_UPDATE_INTERVAL = new Property(
            "android_wear_wface_extra_prop_weather_update_interval", "Weather update interval",
            new String[]{"30 minutes", "1 hour", "3 hours"},
            new String[]{"30", "60", "180"}, "60");

    public static final Property PROPERTY_TEMPERATURE_UNIT = new Property(
            "android_wear_wface_extra_prop_weather_temperature_unit", "Temperature unit",
            new String[]{"Fahrenheit", "Celsius"},
            new String[]{"FAHRENHEIT", "CELSIUS"}, "FAHRENHEIT");

    public static final Property PROPERTY_PRESSURE_UNIT = new Property(
            "android_wear_wface_extra_prop_weather_pressure_unit", "Pressure unit",
            new String[]{"inHg", "hPa"},
            new String[]{"INCH_HG", "HPA"}, "INCH_HG");

    public static final Property PROPERTY_WIND_SPEED_UNIT = new Property(
            "android_wear_wface_extra_prop_weather_wind_speed_unit", "Wind speed unit",
            new String[]{"mph", "km/h", "m/s"},
            new String[]{"MPH", "KMPH", "MPS"}, "MPH");

    public static final Property PROPERTY_ALWAYS_DRAW_MODE = new Property(
            "android_wear_wface_extra_prop_always_draw_specific_mode", "Always-on mode",
            new String[]{"Gray", "Colored"},
            new String[]{DEFAULT_ALWAYS_DRAW_MODE, "ALWAYS_DRAWING_COLORED_MODE"}, DEFAULT_ALWAYS_DRAW_MODE);

    /**
     * Filled by subclasses in call order. getProperties returns this list itself, not a copy, so
     * callers see and can change the same list.
     */
    private final List<Property> properties = new ArrayList<Property>();

    /**
     * Duplicates are not checked, so adding one property twice lists it twice.
     */
    protected void addProperty(Property property) {
        properties.add(property);
    }

    public List<Property> getProperties() {
        return properties;
    }

    public abstract String getDefaultVariantId();

    public abstract WatchFaceInfo getWatchFaceInfo(String id);

    public abstract boolean isWeatherSupported();

    public abstract boolean isForecastSupported();

    public abstract boolean isSettingsSupported();

    public abstract String[] getVariantIds();

    public abstract String getWatchFaceId();

    public abstract String getAlternateWatchFaceId();

    public abstract String[] getDrawModes();

    /**
     * One setting of the face: its key, title, the labels and values it offers, and its default.
     */
    public static class Property {
        /**
         * entries[i] is the label for values[i]. The constructor stores the arrays as passed and
         * checks neither their lengths nor that the default is among the values.
         */
        public final String key;
        public final String title;
        public final String[] entries;
        public final String[] values;
        public final String defaultValue;

        public Property(String key, String title, String[] entries, String[] values, String defaultValue) {
            this.key = key;
            this.title = title;
            this.entries = entries;
            this.values = values;
            this.defaultValue = defaultValue;
        }
    }
}
