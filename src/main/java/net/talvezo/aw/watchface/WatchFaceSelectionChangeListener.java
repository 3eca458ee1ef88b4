/*
 * Copies the chosen watch face value into the activity's wearInfo and asks the activity to send
 * the settings.
 */
package net.talvezo.aw.watchface;

import android.preference.Preference;

/**
 * Sends the watch its new watch face.
 */
class WatchFaceSelectionChangeListener implements Preference.OnPreferenceChangeListener {

    final WatchFacePreferenceActivity activity;

    WatchFaceSelectionChangeListener(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Set before requestWearSettings runs, so that call already sees the new choice; newValue
        // must be a String for the cast.
        activity.wearInfo.watchFaceValue = (String) newValue;
        activity.requestWearSettings();
        return true;
    }
}
