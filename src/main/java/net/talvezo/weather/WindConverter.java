/*
 * Converts wind speeds in metres per second, given as text, into km/h, mph or m/s strings with one
 * decimal, and maps a bearing in degrees to one of 16 compass abbreviations. Text that cannot be
 * parsed is read as 0.
 */
package net.talvezo.weather;

import java.text.DecimalFormat;

public class WindConverter {

    /**
     * Row i is the point centred on i*22.5 degrees; compassPoint reads only column 1.
     */
    public String[][] compassPoints = {
            {"北", "N"}, // 0
            {"北北東", "NNE"}, // 1
            {"北東", "NE"}, // 2
            {"東北東", "ENE"}, // 3
            {"東", "E"}, // 4
            {"東南東", "ESE"}, // 5
            {"南東", "SE"}, // 6
            {"南南東", "SSE"}, // 7
            {"南", "S"}, // 8
            {"南南西", "SSW"}, // 9
            {"南西", "SW"}, // 10
            {"西南西", "WSW"}, // 11
            {"西", "W"}, // 12
            {"西北西", "WNW"}, // 13
            {"北西", "NW"}, // 14
            {"北北西", "NNW"}, // 15
    };

    private double parseNumber(String text) {
        double val = 0;
        try {
            val = Double.parseDouble(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    private double parseMph(String ms) {
        double val = 0;
        try {
            val = Double.parseDouble(ms);
            // Metres per hour divided by 1609.344 metres per mile; e.g. 10 m/s is about 22.37 mph.
            val *= 60 * 60;
            val /= 1609.344d;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public String formatNumber(double val) {
        String f = new DecimalFormat("#.0").format(val);
        // e.g. 123.4 is cut to "123" and 5.0 becomes " 5.0"; unlike the temperature formatter, 0.5
        // gives " .5" with no leading zero.
        if (f.length() >= 5) f = truncate(f, 3);
        f = f.length() <= 3 && val > 0 ? " " + f : f;
        try {
            f = f.replaceAll(",", ".");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    public String compassPoint(int deg) {
        // 16 sectors of 22.5 degrees, each centred on its compass point
        int idx = (int) (((deg % 360) + 11.25d) / 22.5d) % compassPoints.length;
        String name = "--";
        if (idx >= 0 && idx < compassPoints.length) {
            name = compassPoints[idx][1];
        }
        return name;
    }

    public String formatKmh(String ms) {
        double val = parseNumber(ms);
        // Times 3600 and divided by 1000, e.g. 5 m/s becomes 18 km/h, "18.0".
        val *= 60 * 60;
        val /= 1000;

        return formatNumber(val);
    }

    public String truncate(String val, int max) {
        String rv = "";
        if (val != null) {
            rv = max < val.length() ? val.substring(0, max) : val;
        }
        return rv;
    }

    public String formatMetersPerSecond(String ms) {

        return formatNumber(parseNumber(ms));
    }

    public String formatMph(String ms) {
        return formatNumber(parseMph(ms));
    }

    public String compassPointOf(String str) {
        int deg = 0;
        try {
            // A fractional bearing is truncated toward zero before lookup.
            deg = (int) Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return compassPoint(deg);
    }

}
