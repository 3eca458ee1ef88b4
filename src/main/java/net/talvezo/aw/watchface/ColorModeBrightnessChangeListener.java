/*
 * Stores the new colour mode brightness in the activity's wearInfo, then asks the activity to send
 * the settings to the watch.
 */
package net.talvezo.aw.watchface;

import android.preference.Preference;

/**
 * Sends the watch its new colour mode brightness.
 */
class ColorModeBrightnessChangeListener implements Preference.OnPreferenceChangeListener {

    final WatchFacePreferenceActivity activity;

    ColorModeBrightnessChangeListener(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Set before requestWearSettings runs, so that call already sees the new value; newValue
        // must be an Integer for the cast.
        activity.wearInfo.colorModeBrightness = (Integer) newValue;
        activity.requestWearSettings();
        return true;
    }
}
