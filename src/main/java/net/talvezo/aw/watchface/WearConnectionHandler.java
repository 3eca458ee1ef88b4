package net.talvezo.aw.watchface;

import android.content.Intent;

import net.talvezo.aw.intent_conn.WearConnectionListener;

/**
 * Asks the watch for its state once connected, and shows the watch as disconnected when the
 * connection ends.
 */
class WearConnectionHandler implements WearConnectionListener {

    final WatchFacePreferenceActivity activity;

    WearConnectionHandler(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        // Every answer from the link triggers this request again.
        activity.requestWatchFaceList();
    }

    @Override
    public void onDisconnected() {
        activity.showDisconnected();
    }

    @Override
    public void onIntentReceived(WearConnectionListener listener, Intent intent) {
    }
}
