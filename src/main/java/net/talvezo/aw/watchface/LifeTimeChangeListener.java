/*
 * Turns the chosen screen life time into a whole number of seconds in wearInfo and asks the
 * activity to send the settings.
 */
package net.talvezo.aw.watchface;

import android.preference.Preference;

/**
 * Sends the watch its new screen life time in seconds.
 */
class LifeTimeChangeListener implements Preference.OnPreferenceChangeListener {

    final WatchFacePreferenceActivity activity;

    LifeTimeChangeListener(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The preference gives text, e.g. "30" becomes 30 seconds; text that is not a whole number
        // throws NumberFormatException before anything is sent.
        activity.wearInfo.screenLifeTimeSeconds = Integer.parseInt((String) newValue);
        activity.requestWearSettings();
        return true;
    }
}
