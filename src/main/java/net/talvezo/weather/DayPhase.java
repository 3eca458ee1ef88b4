/*
 * fromName maps an exact constant name to its phase, an unknown name to null, and null to DAY.
 */
package net.talvezo.weather;

public enum DayPhase {
    DAY,
    NIGHT;

    public static DayPhase fromName(String name) {
        if (name != null) {
            for (DayPhase dp : values())
                if (name.equals(dp.name().toString())) return dp;
            return null;
        }
        return DAY;
    }
}
