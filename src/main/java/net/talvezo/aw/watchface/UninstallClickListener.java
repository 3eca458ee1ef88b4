/*
 * Starts the app's uninstall through the activity when the preference is clicked.
 */
package net.talvezo.aw.watchface;

import android.preference.Preference;

/**
 * Asks the system to uninstall this app.
 */
class UninstallClickListener implements Preference.OnPreferenceClickListener {

    final WatchFacePreferenceActivity activity;

    UninstallClickListener(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning true marks the click as handled.
        activity.uninstallApp();
        return true;
    }
}
