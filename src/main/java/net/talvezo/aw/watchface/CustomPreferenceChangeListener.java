package net.talvezo.aw.watchface;

import android.preference.Preference;

/**
 * Sends the watch the new value of one of the face's own settings, at its key + "_value".
 */
class CustomPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    final WatchFacePreferenceActivity activity;

    CustomPreferenceChangeListener(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The key + "_value" sits beside the key + "_title" and related keys read by
        // WearPreferenceEntry. The cast limits this listener to text-valued preferences.
        activity.wearInfo.extraPreferences.putString(preference.getKey() + "_value", (String) newValue);
        activity.requestWearSettings();
        return true;
    }
}
