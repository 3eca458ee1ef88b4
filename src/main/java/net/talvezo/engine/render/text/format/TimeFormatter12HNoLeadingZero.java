package net.talvezo.engine.render.text.format;

import net.talvezo.watch.time.TimeTextFormatter;

/**
 * Hours 1-12 without a leading zero and minutes, for example "7:05".
 */
public class TimeFormatter12HNoLeadingZero extends TimeTextFormatter {

    @Override
    public String getLabel() {
        // An hour12 of 0 gives "12:05" and 3 gives "3:05"; minutes keep their zero.
        return getHour12Unpadded() + ":" + getMinuteText();
    }
}
