/*
 * Parses and formats timestamps in the yyyy-MM-dd'T'HH:mm:ss pattern. convertZone reads a string
 * as UTC and rewrites it as the wall-clock time of the same instant in another zone. parseInZone
 * then parses that text with the local-zone formatter, and parseInConfiguredZone supplies the
 * constructor's zone or the JVM default. Parse failures give the current time or the epoch instead
 * of an exception.
 */
package net.talvezo.weather;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class IsoDateFormatter {

    private SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private SimpleDateFormat zoneFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private TimeZone timeZone = null;

    public IsoDateFormatter() {

    }

    public IsoDateFormatter(TimeZone tz) {
        this.timeZone = tz;
    }

    public String formatLocal(Date date) {
        // A null date formats the current time.
        if (date == null) date = new Date();
        return localFormat.format(date);
    }

    public Date parseOrNow(String date) {
        Date d;
        try {
            d = localFormat.parse(date);
        } catch (Exception e) {
            d = new Date();
        }
        return d;
    }

    public Date parseInZone(String date, TimeZone timeZone) {
        String zoned = convertZone(date, timeZone);
        return parseOrEpoch(zoned);
    }

    public String convertZone(String date, TimeZone timeZone) {
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        // Both shared formatters have their zones reset on every call, and those zones stay set on
        // the fields afterwards.
        utcFormat.setTimeZone(utcTimeZone);
        zoneFormat.setTimeZone(timeZone);
        Date utc;
        try {
            utc = utcFormat.parse(date);
        } catch (ParseException e) {
            // Text that cannot be parsed is treated as the epoch and then shifted into the target
            // zone.
            utc = new Date(0);
        }

        // e.g. 12:00 read as UTC comes out as 14:00 for a zone two hours ahead.
        return zoneFormat.format(utc);
    }

    public Date parseInConfiguredZone(String date) {
        TimeZone tz = this.timeZone;
        // With the no-argument constructor timeZone stays null, so the JVM default zone is used.
        if (tz == null) tz = TimeZone.getDefault();
        return parseInZone(date, tz);
    }

    public Date parseOrEpoch(String date) {
        Date d;
        try {
            d = localFormat.parse(date);
        } catch (Exception e) {
            d = new Date(0);
        }
        return d;
    }
}
