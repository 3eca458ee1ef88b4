/*
 * Reads condition ids such as "10d". stripDecimal drops everything from the last '.', the first
 * two characters pick a SkyCondition, and the last character picks the day phase.
 */
package net.talvezo.weather;

public class WeatherConditionParser {

    public String truncate(String val, int max) {
        String rv = "";
        if (val != null) {
            rv = max < val.length() ? val.substring(0, max) : val;
        }
        return rv;
    }

    public SkyCondition toCondition(String id) {
        SkyCondition rv = SkyCondition.UNKNOWN;
        // e.g. "04d.5" becomes "04d", then "04", which maps to THICK_CLOUDS; a null id becomes ""
        // and stays UNKNOWN.
        String code = truncate(stripDecimal(id), 2);
        if ("01".equals(code)) return SkyCondition.CLEAR;
        else if ("02".equals(code)) return SkyCondition.FEW_CLOUDS;
        else if ("03".equals(code)) return SkyCondition.CLOUDS;
        else if ("04".equals(code)) return SkyCondition.THICK_CLOUDS;
        else if ("09".equals(code)) return SkyCondition.SHOWER_RAIN;
        else if ("10".equals(code)) return SkyCondition.RAIN;
        else if ("11".equals(code)) return SkyCondition.THUNDER;
        else if ("13".equals(code)) return SkyCondition.SNOW;
        else if ("50".equals(code)) return SkyCondition.MIST;
        return rv;
    }


    public String takeLast(String val, int max) {
        String rv = "";
        if (val != null) {
            // take last chars
            int i = val.length();
            // Strings no longer than max are returned whole.
            if (max < i) {
                int start = i - max;
                rv = val.substring(start, i);
            }
            else
                rv = val;
        }
        return rv;
    }

    public DayPhase toDayPhase(String id) {
        String code = "d";
        try {
            // A null id gives "" here rather than an exception, so it ends up as NIGHT.
            code = takeLast(stripDecimal(id), 1);
        } catch (Exception e) {
        }
        // Any final character other than 'd' counts as night.
        return "d".equals(code) ? DayPhase.DAY : DayPhase.NIGHT;
    }

    public String stripDecimal(String id) {
        String rv = null;
        if (id == null) return rv;
        // The last '.' is used, so "a.b.c" keeps "a.b".
        int i = id.lastIndexOf(".");
        if (i != -1) {
            rv = id.substring(0, i);
            return rv;
        }
        return id;
    }
}
