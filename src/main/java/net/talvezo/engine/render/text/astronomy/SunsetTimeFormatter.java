package net.talvezo.engine.render.text.astronomy;

import net.talvezo.astro.sun.SunPosition;
import net.talvezo.watch.time.TimeTextFormatter;

/**
 * Today's local sunset, "H:mm", at the place of the current weather message; "--" while no
 * weather message with a place is available.
 */
public class SunsetTimeFormatter extends TimeTextFormatter {

    @Override
    public String getLabel() {
        // getSunPosition is read once, so the null check and the read see the same value.
        SunPosition position = getSunPosition();
        return position != null ? position.sunset : "--";
    }
}
