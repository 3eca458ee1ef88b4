/*
 * Turns each exchange broadcast from the watch into a WearInfo and passes it to the activity to
 * display.
 */
package net.talvezo.aw.watchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.talvezo.aw.watchface.exchange.model.WearInfo;

/**
 * Shows the state that the watch sends.
 */
class WatchFaceExchangeReceiver extends BroadcastReceiver {

    final WatchFacePreferenceActivity activity;

    WatchFaceExchangeReceiver(WatchFacePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole state is decoded from the intent's extras and handed to updateWearInfo in one
        // step.
        activity.updateWearInfo(WearInfo.readFrom(intent));
    }
}
