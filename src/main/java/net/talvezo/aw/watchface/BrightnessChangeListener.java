/*
 * Copies the new brightness into the activity's wearInfo and asks the activity to send its
 * settings to the watch.
 */
package net.talvezo.aw.watchface;

import android.preference.Preference;

/**
 * Sends the watch its new brightness.
 */
class BrightnessChangeListener implements Preference.OnPreferenceChangeListener {

    final WatchFacePreferenceActivity activity;

    BrightnessChangeListener(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The preference must supply an Integer, or the cast fails; returning true lets the
        // preference keep the new value.
        activity.wearInfo.brightness = (Integer) newValue;
        activity.requestWearSettings();
        return true;
    }
}
