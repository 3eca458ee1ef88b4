package net.talvezo.weather.text;

/**
 * Each constant selects a formatter in ForecastText.
 */
public enum ForecastField {
    /**
     * Adding a constant needs a matching formatter in ForecastText.
     */
    TARGET_TIME,
    WEATHER_ICON,
    TEMPERATURE_F,
    TEMPERATURE_C,
    TEMPERATURE_F_HIGH_LOW,
    TEMPERATURE_C_HIGH_LOW
}
