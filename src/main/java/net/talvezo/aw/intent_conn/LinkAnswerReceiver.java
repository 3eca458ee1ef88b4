/*
 * Routes the link's ACTION_CONNECTED answer to the one WearConnection that owns this receiver.
 */
package net.talvezo.aw.intent_conn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports the device link's answer to its own connection's request.
 */
class LinkAnswerReceiver extends BroadcastReceiver {

    final WearConnection owner;

    LinkAnswerReceiver(WearConnection owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every listening connection hears each answer, so the id filters out answers meant for
        // other connections; a missing id or no listener means nothing happens.
        if (owner.connectionId.equals(intent.getStringExtra(WearConnection.EXTRA_CONNECTION_ID))
                && owner.listener != null) {
            owner.listener.onConnected();
        }
    }
}
