package net.talvezo.weather;

/**
 * Units accepted by TemperatureConverter.convert.
 */
public enum TemperatureUnit {
    K, // Kelvin
    F, // Fahrenheit
    C, // Celsius
}
