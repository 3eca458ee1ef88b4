/*
 * Sends the watch a request to open its settings when the preference is clicked.
 */
package net.talvezo.aw.watchface;

import android.preference.Preference;

/**
 * Asks the watch to open its settings.
 */
class OpenWatchSettingClickListener implements Preference.OnPreferenceClickListener {

    final WatchFacePreferenceActivity activity;

    OpenWatchSettingClickListener(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The request leaves through wearConnection.send as one broadcast; no answer is awaited,
        // and true marks the click as handled.
        activity.wearConnection.send(WearRequestFactory.create(activity, WearRequestFactory.TYPE_OPEN_WATCH_SETTING));
        return true;
    }
}
