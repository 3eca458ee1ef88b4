package net.talvezo.aw.watchface.exchange;

import android.content.BroadcastReceiver;

/**
 * Receives the watch's settings, sent as net.talvezo.aw.watchface.protocol.ACTION_WATCH_FACE_EXCHANGE
 * broadcasts.
 */
public abstract class WatchSettings extends BroadcastReceiver {
}
