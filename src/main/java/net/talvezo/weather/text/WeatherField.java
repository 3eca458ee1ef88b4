/*
 * Kinds of current-weather value a WeatherText can show; its constructor has a case for every
 * constant.
 */
package net.talvezo.weather.text;

public enum WeatherField {
    WEATHER_ICON,
    TEMPERATURE_F,
    TEMPERATURE_C,
    TEMPERATURE_F_WITH_UNIT,
    TEMPERATURE_C_WITH_UNIT,
    SUNRISE_TIME,
    SUNSET_TIME,
    HUMIDITY_PERCENT,
    PRESSURE_HPA,
    PRESSURE_INCHHG,
    WIND_DIRECTION_NUMBER,
    WIND_DIRECTION_NAME,
    WIND_SPEED_MPS,
    WIND_SPEED_MPH,
    WIND_SPEED_KILO_METER_PER_HOUR
}
