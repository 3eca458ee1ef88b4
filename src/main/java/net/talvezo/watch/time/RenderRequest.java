package net.talvezo.watch.time;

import java.util.Calendar;

/**
 * One frame's time fields, filled by TimeInfoProvider.refresh; month is 1-12 and hour12 0-11.
 */
public class RenderRequest {

    public TimeInfoProvider provider;
    public String timeZone;
    public int year;
    public int month;
    public int dayOfMonth;
    public int hour;
    /**
     * Formatters show an hour12 of 0 as 12.
     */
    public int hour12;
    public int minute;
    public int second;
    public Meridiem meridiem;
    public Weekday weekday;
    public Calendar calendar;

    /**
     * Final, so it is created with the request and never replaced.
     */
    public final TimeState state = new TimeState();
}
