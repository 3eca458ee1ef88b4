/*
 * A time-text label that shows one current-weather value. The constructor turns a WeatherField
 * into a formatter that keeps this object as owner and reads its package fields suffix and
 * windConverter. getLabel hands that formatter the complication settings along with their own
 * availability flag. Every WeatherField constant has a case, so only the no-argument constructor
 * leaves the formatter null.
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationSettings;
import net.talvezo.weather.WindConverter;
import net.talvezo.watch.time.TimeTextFormatter;

public class WeatherText extends TimeTextFormatter {

    /**
     * Reached by KmhFormatter through its owner reference; one converter serves every call.
     */
    WindConverter windConverter = new WindConverter();
    /**
     * Appended after the value by most formatters; the sunrise, sunset and icon formatters ignore
     * it.
     */
    String suffix = "";
    private Formatter formatter;

    /**
     * Leaves the formatter null, so getLabel returns "N/A" until setFormatter is called.
     */
    public WeatherText() {

    }

    public WeatherText(WeatherField field) {
        this(field, "");
    }

    public WeatherText(WeatherField field, String suffix) {
        this.suffix = suffix;
        // A null field throws NullPointerException from the switch.
        switch (field) {
            case WEATHER_ICON:
                setFormatter(createWeatherIconFormatter());
                break;
            // All four temperature fields share TemperatureFormatter, which branches on the field
            // itself.
            case TEMPERATURE_F_WITH_UNIT:
            case TEMPERATURE_F:
            case TEMPERATURE_C_WITH_UNIT:
            case TEMPERATURE_C:
                setFormatter(createFormatter(field));
                break;
            case SUNRISE_TIME:
                setFormatter(createSunriseFormatter());
                break;
            case SUNSET_TIME:
                setFormatter(createSunsetFormatter());
                break;
            case HUMIDITY_PERCENT:
                setFormatter(createHumidityFormatter());
                break;
            case PRESSURE_HPA:
                setFormatter(createHpaFormatter());
                break;
            case PRESSURE_INCHHG:
                setFormatter(createInchHgFormatter());
                break;
            case WIND_DIRECTION_NUMBER:
                setFormatter(createWindDirectionNumberFormatter());
                break;
            case WIND_DIRECTION_NAME:
                setFormatter(createWindDirectionNameFormatter());
                break;
            case WIND_SPEED_MPS:
                setFormatter(createMpsFormatter());
                break;
            case WIND_SPEED_KILO_METER_PER_HOUR:
                setFormatter(createKmhFormatter());
                break;
            case WIND_SPEED_MPH:
                setFormatter(createMphFormatter());
                break;
        }
    }

    private Formatter createFormatter(WeatherField field) {
        return new TemperatureFormatter(this, field);
    }

    private Formatter createMphFormatter() {
        return new MphFormatter(this);
    }

    private Formatter createKmhFormatter() {
        return new KmhFormatter(this);
    }

    private Formatter createMpsFormatter() {
        return new MpsFormatter(this);
    }

    private Formatter createWindDirectionNumberFormatter() {
        return new WindDirectionNumberFormatter(this);
    }

    private Formatter createWindDirectionNameFormatter() {
        return new WindDirectionNameFormatter(this);
    }

    private Formatter createInchHgFormatter() {
        return new InchHgFormatter(this);
    }

    private Formatter createHpaFormatter() {
        return new HpaFormatter(this);
    }

    private Formatter createHumidityFormatter() {
        return new HumidityFormatter(this);
    }

    private Formatter createSunriseFormatter() {
        return new SunriseFormatter(this);
    }

    private Formatter createSunsetFormatter() {
        return new SunsetFormatter(this);
    }


    private Formatter createWeatherIconFormatter() {
        return new WeatherIconFormatter(this);
    }


    @Override
    public String getLabel() {
        ComplicationSettings settings = getComplicationSettings();
        // Settings is dereferenced only when a formatter is set, and it serves both as the
        // availability source and as the data.
        return formatter != null ? formatter.format(settings.available,settings) : "N/A";
    }

    /**
     * Replaces whatever the constructor chose and returns this so the call can be chained.
     */
    public WeatherText setFormatter(Formatter formatter) {
        this.formatter = formatter;
        return this;
    }
}
