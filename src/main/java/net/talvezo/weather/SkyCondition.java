/*
 * Sky conditions keyed by the two-digit codes noted beside each constant. fromName returns an
 * exact name match, null for an unknown name and UNKNOWN for null.
 */
package net.talvezo.weather;

public enum SkyCondition {

    CLEAR, // 01
    FEW_CLOUDS, // 02
    CLOUDS, // 03
    THICK_CLOUDS, // 04
    SHOWER_RAIN,// 09
    RAIN, // 10
    THUNDER, // 11
    SNOW, // 13
    MIST, // 50
    UNKNOWN; // any other code

    public static SkyCondition fromName(String name) {
        if (name != null) {
            for (SkyCondition sc : values())
                if (name.equals(sc.name().toString())) return sc;
            return null;
        }
        return UNKNOWN;
    }

}
