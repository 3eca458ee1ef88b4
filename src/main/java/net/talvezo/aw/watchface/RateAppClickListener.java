/*
 * Opens the app's store page through the activity when the preference is clicked.
 */
package net.talvezo.aw.watchface;

import android.preference.Preference;

/**
 * Opens this app's page in the store.
 */
class RateAppClickListener implements Preference.OnPreferenceClickListener {

    final WatchFacePreferenceActivity activity;

    RateAppClickListener(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning true marks the click as handled.
        activity.rateApp();
        return true;
    }
}
