/*
 * A time-text label that shows one forecast value for a chosen day. The constructor maps the
 * requested ForecastField to a formatter that keeps this object as owner and reads its package
 * fields day and suffix. getLabel then feeds that formatter the availability flag from the
 * complication settings and the renderer holding the forecast slots.
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationRenderer;
import net.talvezo.codec.ComplicationSettings;
import net.talvezo.weather.WindConverter;
import net.talvezo.watch.time.TimeTextFormatter;

public class ForecastText extends TimeTextFormatter {

    /**
     * Package-visible so the formatters can read it on each call; null unless the field
     * constructor sets it.
     */
    ForecastDay day = null;
    String suffix = "";
    private ForecastFormatter formatter;
    private WindConverter windConverter = new WindConverter();
    private ComplicationSettings current = null;

    /**
     * Leaves the formatter null, so getLabel returns "N/A" until setFormatter is called.
     */
    public ForecastText() {

    }

    public ForecastText(ForecastField field, ForecastDay day) {
        this(field, "", day);
    }

    public ForecastText(ForecastField field, String suffix, ForecastDay day) {
        this.day = day;
        this.suffix = suffix;
        // Any other field leaves the formatter null, and a null field throws NullPointerException
        // from the switch.
        switch (field) {
            case WEATHER_ICON:
                setFormatter(createIconFormatter());
                break;
            case TEMPERATURE_F:
            case TEMPERATURE_C:
                setFormatter(createTemperatureFormatter(field));
                break;
            case TEMPERATURE_F_HIGH_LOW:
            case TEMPERATURE_C_HIGH_LOW:
                setFormatter(createHighLowFormatter(field));
                break;
            case TARGET_TIME:
                setFormatter(createTargetTimeFormatter());
                break;
        }
    }

    private ForecastFormatter createTemperatureFormatter(ForecastField field) {
        return new ForecastTemperatureFormatter(this, field);
    }

    private ForecastFormatter createHighLowFormatter(ForecastField field) {
        return new ForecastHighLowFormatter(this, field);
    }

    private ForecastFormatter createTargetTimeFormatter() {
        return new TargetTimeFormatter(this);
    }

    private ForecastFormatter createIconFormatter() {
        return new ForecastIconFormatter(this);
    }

    @Override
    public String getLabel() {
        ComplicationSettings settings = getComplicationSettings();
        ComplicationRenderer renderer = getComplicationRenderer();
        // Availability comes from the settings but the values come from the renderer; settings is
        // dereferenced only when a formatter is set.
        return formatter != null ? formatter.format(settings.available, renderer) : "N/A";
    }

    /**
     * Replaces whatever the constructor chose and returns this so a custom formatter can be
     * chained onto construction.
     */
    public ForecastText setFormatter(ForecastFormatter formatter) {
        this.formatter = formatter;
        return this;
    }
}
