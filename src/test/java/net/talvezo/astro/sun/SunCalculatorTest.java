/*
 * Checks sunrise, sunset, day state, arc progress and remaining time from SunCalculator against
 * known places and dates. Clock strings may differ from the expected ones by up to two minutes.
 * Each time is built in the place's own zone, and calculate returns null until coordinates are
 * set.
 */
package net.talvezo.astro.sun;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SunCalculatorTest {

    /**
     * clear zeroes the seconds and milliseconds; the month is given as 1-12 and shifted to
     * Calendar's 0-based month.
     */
    private static Calendar at(String zone, int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(zone));
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar;
    }

    /**
     * Parses "h:mm" into minutes since midnight, e.g. "21:21" → 21 * 60 + 21 = 1281.
     */
    private static int minutes(String clock) {
        String[] parts = clock.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static void assertClose(String expected, String actual) {
        assertTrue(expected + " vs " + actual, Math.abs(minutes(expected) - minutes(actual)) <= 2);
    }

    @Test
    public void sunriseAndSunsetAtKnownPlacesAndDates() {
        SunCalculator calculator = new SunCalculator();
        // With no place set, there is nothing to compute, so the result is null.
        assertNull(calculator.calculate(at("UTC", 2024, 6, 21, 12, 0)));

        calculator.setInput("51.5074", "-0.1278");
        SunPosition london = calculator.calculate(at("Europe/London", 2024, 6, 21, 13, 2));
        assertClose("4:43", london.sunrise);
        assertClose("21:21", london.sunset);
        assertEquals(DayState.DAY, london.dayState);
        // The day runs from 283 to 1281 minutes, with its midpoint at 782, which is 13:02, so
        // progress is 0.5.
        assertEquals(0.5, london.getProgress(), 0.01);
        // nauticalSunrise is compared in milliseconds since midnight, so sunrise minutes are
        // multiplied by 60000.
        assertTrue(london.nauticalSunrise < minutes(london.sunrise) * 60000L);
        // From 13:02 to the 21:21 sunset is 1281 − 782 = 499 minutes, which is 8:19.
        assertClose("8:19", london.format(london.getRemaining(at("Europe/London", 2024, 6, 21, 13, 2))));

        calculator.setInput("35.6895", "139.6917");
        SunPosition tokyo = calculator.calculate(at("Asia/Tokyo", 2024, 12, 21, 3, 0));
        assertClose("6:47", tokyo.sunrise);
        assertClose("16:32", tokyo.sunset);
        assertEquals(DayState.NIGHT, tokyo.dayState);
        assertEquals("NIGHT", tokyo.getStateKey());
        // the arc's time runs until the sunset its caption names: today's, or the next day's after it
        assertClose("13:32", tokyo.format(tokyo.getRemaining(at("Asia/Tokyo", 2024, 12, 21, 3, 0))));
        // At 20:00, after today's sunset, the remaining time runs to the next day's 16:32 sunset,
        // which is 20 h 32 min away.
        assertClose("20:32", tokyo.format(tokyo.getRemaining(at("Asia/Tokyo", 2024, 12, 21, 20, 0))));
        // 3:00 lies 10.5 h into the 14.25 h night from 16:32 to 6:47
        assertEquals(10.47 / 14.25, tokyo.getProgress(), 0.01);
    }

    @Test
    public void polarNightAndDay() {
        SunCalculator calculator = new SunCalculator();
        calculator.setInput("69.6492", "18.9553");
        SunPosition winter = calculator.calculate(at("Europe/Oslo", 2024, 12, 21, 12, 0));
        assertEquals(DayState.NIGHT, winter.dayState);
        // During polar night the state is NIGHT, and progress must still stay within 0 to 1.
        assertTrue(winter.getProgress() >= 0 && winter.getProgress() <= 1);
        // Just after midnight in June the sun is up at this latitude, so the state is DAY.
        SunPosition summer = calculator.calculate(at("Europe/Oslo", 2024, 6, 21, 0, 30));
        assertEquals(DayState.DAY, summer.dayState);
    }
}
