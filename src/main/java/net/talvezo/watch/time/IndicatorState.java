/*
 * Hand angles for a frame; each angle counts only when its flag is true.
 */
package net.talvezo.watch.time;

public class IndicatorState {
    public float hourAngle;
    public float minuteAngle;
    public boolean hasHourAngle = false;
    public boolean hasMinuteAngle = false;
}
