/*
 * Base for formatters that turn the RenderRequest given to setTimeData into text and numbers:
 * two-digit date and time fields, weekday abbreviations, 12-hour values, hand angles, the sun
 * position and complication data. Every getter reads the stored request, so setTimeData must come
 * first; subclasses supply getLabel.
 */
package net.talvezo.watch.time;

import net.talvezo.astro.sun.SunCalculator;
import net.talvezo.astro.sun.SunPosition;
import net.talvezo.codec.ComplicationRenderer;
import net.talvezo.codec.ComplicationSettings;

public abstract class TimeTextFormatter {

    private RenderRequest timeData;

    public abstract String getLabel();

    protected String formatTwoDigits(int n) {
        // Pads to at least two digits: 7 gives "07", 123 stays "123".
        return String.format("%1$02d", n);
    }

    public void setTimeData(RenderRequest data) {
        timeData = data;
    }

    protected String getMonthText() {
        return formatTwoDigits(timeData.month);
    }

    protected String getDayOfMonthText() {
        return formatTwoDigits(timeData.dayOfMonth);
    }

    protected String getHourText() {
        return formatTwoDigits(timeData.hour);
    }

    protected String getWeekdayText() {
        final Weekday weekday = timeData.weekday;
        String result = "";

        // A null weekday makes this switch throw NullPointerException; every constant has a case,
        // so default only leaves the empty string.
        switch (weekday) {
            case MONDAY:
                result = "MON";
                break;
            case TUESDAY:
                result = "TUE";
                break;
            case WEDNESDAY:
                result = "WED";
                break;
            case THURSDAY:
                result = "THU";
                break;
            case FRIDAY:
                result = "FRI";
                break;
            case SATURDAY:
                result = "SAT";
                break;
            case SUNDAY:
                result = "SUN";
                break;
            default:
                break;
        }

        return result;
    }

    protected String getHour12Text() {
        int hour12 = timeData.hour12;

        // hour12 runs 0..11, so the 0 at noon or midnight shows as 12.
        return formatTwoDigits(hour12 == 0 ? 12 : hour12);
    }

    protected String getHour12Unpadded() {
        int hour12 = timeData.hour12;

        return "" + (hour12 == 0 ? 12 : hour12);
    }

    protected String getMinuteText() {
        return formatTwoDigits(timeData.minute);
    }

    protected String getSecondText() {
        return formatTwoDigits(timeData.second);
    }

    protected int getMinuteAngle() {
        IndicatorState indicatorState = timeData.state.indicators;

        if (indicatorState.hasMinuteAngle) {
            // Casting truncates, so 45.9 degrees gives 45; the -1 below means no angle.
            return (int) indicatorState.minuteAngle;
        }

        return -1;
    }

    protected int getHourAngle() {
        IndicatorState indicatorState = timeData.state.indicators;

        if (indicatorState.hasHourAngle) {
            return (int) indicatorState.hourAngle;
        }

        return -1;
    }

    protected ComplicationSettings getComplicationSettings() {
        return timeData.state.complicationSettings;
    }

    /**
     * The sun at the frame's time for the place of the current weather message; null while no
     * weather message with a place is available.
     */
    protected SunPosition getSunPosition() {
        ComplicationSettings settings = getComplicationSettings();
        if (!settings.available || settings.latitude == null || settings.longitude == null) {
            return null;
        }
        // A new calculator is built on each call, with the frame's calendar as the moment.
        SunCalculator sunCalculator = new SunCalculator();
        sunCalculator.setInput(settings.latitude, settings.longitude);
        return sunCalculator.calculate(timeData.calendar);
    }

    protected ComplicationRenderer getComplicationRenderer() {
        return timeData.state.complicationRenderer;
    }

}
