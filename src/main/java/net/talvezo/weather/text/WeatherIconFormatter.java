/*
 * Maps the current sky condition and day phase to a one-letter icon code for the weather-icon
 * label. Unavailable data gives "--", and a condition missing from the tables gives "?".
 */
package net.talvezo.weather.text;

import net.talvezo.codec.ComplicationSettings;
import net.talvezo.weather.DayPhase;
import net.talvezo.weather.SkyCondition;

class WeatherIconFormatter implements Formatter {
    final WeatherText owner;

    WeatherIconFormatter(WeatherText owner) {
        this.owner = owner;
    }

    @Override
    public String format(boolean available, ComplicationSettings data) {
        String ret = "--";

        if (available) {
            // There is no try block, so a null data object, or a null condition reaching the
            // switch, throws NullPointerException to the caller.
            DayPhase dayPhase = data.dayPhase;

            SkyCondition condition = data.condition;
            // Only DAY is tested, so a null or any other phase uses the night table.
            if (DayPhase.DAY == dayPhase) {
                switch (condition) {
                    case CLEAR:
                        // CLEAR and FEW_CLOUDS get different letters by day and by night, while
                        // clouds, thick clouds, mist, thunder and snow share theirs.
                        ret = "B";
                        break;
                    case FEW_CLOUDS:
                        ret = "H";
                        break;
                    case CLOUDS:
                        ret = "N";
                        break;
                    case THICK_CLOUDS:
                        ret = "Y";
                        break;
                    case MIST:
                        ret = "M";
                        break;
                    case THUNDER:
                        ret = "P";
                        break;
                    // The day table maps SHOWER_RAIN to "R" and RAIN to "Q"; the night table swaps
                    // them.
                    case SHOWER_RAIN:
                        ret = "R";
                        break;
                    case RAIN:
                        ret = "Q";
                        break;
                    case SNOW:
                        ret = "G";
                        break;
                    // Reached by any SkyCondition constant not listed above.
                    default:
                        ret = "?";
                        break;
                }
            } else {
                switch (condition) {
                    case CLEAR:
                        ret = "C";
                        break;
                    case FEW_CLOUDS:
                        ret = "I";
                        break;
                    case CLOUDS:
                        ret = "N";
                        break;
                    case THICK_CLOUDS:
                        ret = "Y";
                        break;
                    case MIST:
                        ret = "M";
                        break;
                    case THUNDER:
                        ret = "P";
                        break;
                    case SHOWER_RAIN:
                        ret = "Q";
                        break;
                    case RAIN:
                        ret = "R";
                        break;
                    case SNOW:
                        ret = "G";
                        break;
                    default:
                        ret = "?";
                        break;
                }
            }
        }
        return ret;
    }
}
