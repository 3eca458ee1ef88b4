/*
 * Shows the licence dialog when its preference is clicked.
 */
package net.talvezo.aw.watchface;

import android.preference.Preference;

/**
 * Opens the licence dialog.
 */
class LicenseClickListener implements Preference.OnPreferenceClickListener {

    final WatchFacePreferenceActivity activity;

    LicenseClickListener(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Dialog id 1 is the licence dialog; returning true marks the click as handled.
        activity.showDialog(1);
        return true;
    }
}
