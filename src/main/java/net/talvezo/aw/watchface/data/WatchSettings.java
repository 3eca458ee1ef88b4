/*
 * Holds a single process-wide set of face settings behind getInstance. Only active can be set
 * through the members here, and the rest are read through getters.
 */
package net.talvezo.aw.watchface.data;

/**
 * The watch's face-wide settings: whether a face is active, and the hand angles that
 * TimeInfoProvider copies into each frame when enabled.
 */
public class WatchSettings {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final WatchSettings instance = new WatchSettings();

    private boolean active = false;
    /**
     * Decides whether hourAngle and minuteAngle are copied into each frame.
     */
    private boolean angleEnabled = false;
    private int hourValue = 0;
    private int minuteValue = 0;
    private float hourAngle = 0f;
    private float minuteAngle = 0f;
    /**
     * Turns on the second pair of angles, overrideHourAngle and overrideMinuteAngle.
     */
    private boolean overrideEnabled = false;
    private float overrideHourAngle = 0f;
    private float overrideMinuteAngle = 0f;

    /**
     * Every caller gets the same object, so a change made through one reference is seen by all
     * readers.
     */
    public static WatchSettings getInstance() {
        return instance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isAngleEnabled() {
        return angleEnabled;
    }

    public int getHourValue() {
        return hourValue;
    }

    public int getMinuteValue() {
        return minuteValue;
    }

    public float getHourAngle() {
        return hourAngle;
    }

    public float getMinuteAngle() {
        return minuteAngle;
    }

    public boolean isOverrideEnabled() {
        return overrideEnabled;
    }

    public float getOverrideHourAngle() {
        return overrideHourAngle;
    }

    public float getOverrideMinuteAngle() {
        return overrideMinuteAngle;
    }
}
