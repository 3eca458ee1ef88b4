package net.talvezo.aw.intent_conn;

import android.content.Intent;

/**
 * Hears the state of a WearConnection.
 */
public interface WearConnectionListener {
    /**
     * Called for every matching answer from the link, so possibly more than once.
     */
    void onConnected();

    void onDisconnected();

    void onIntentReceived(WearConnectionListener listener, Intent intent);
}
