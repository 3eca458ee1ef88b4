package net.talvezo.aw.intent_conn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The phone's end of the link to the watch. connect broadcasts a request to the device link and
 * reports onConnected when the link answers for this connection; send hands an intent to the link,
 * which delivers it to the watch. Intents from the watch arrive as ordinary broadcasts.
 */
public class WearConnection {

    public static final String ACTION_CONNECT = "net.talvezo.aw.intent_conn.ACTION_CONNECT";
    public static final String ACTION_CONNECTED = "net.talvezo.aw.intent_conn.ACTION_CONNECTED";
    public static final String ACTION_SEND = "net.talvezo.aw.intent_conn.ACTION_SEND";
    public static final String EXTRA_CONNECTION_ID = "connection_id";
    public static final String EXTRA_INTENT = "intent";

    /**
     * Shared by all instances, so ids in one process differ, such as "pkg:1" and "pkg:2".
     */
    private static final AtomicInteger connectionCount = new AtomicInteger();

    private final Context context;
    final String connectionId;
    private final BroadcastReceiver answerReceiver = new LinkAnswerReceiver(this);
    WearConnectionListener listener;
    private boolean listening = false;

    public WearConnection(Context context) {
        this.context = context;
        this.connectionId = context.getPackageName() + ":" + connectionCount.incrementAndGet();
    }

    public void connect(WearConnectionListener listener) {
        // Each connect replaces the listener that answers and disconnects report to.
        this.listener = listener;
        // Registers only once, however often connect is called.
        if (!listening) {
            context.registerReceiver(answerReceiver, new IntentFilter(ACTION_CONNECTED));
            listening = true;
        }
        // Broadcast only after the receiver is registered, so the answer cannot arrive unheard.
        Intent request = new Intent(ACTION_CONNECT);
        request.putExtra(EXTRA_CONNECTION_ID, connectionId);
        context.sendBroadcast(request);
    }

    /**
     * Does not check for a connection, and nothing reports whether the intent arrived.
     */
    public void send(Intent intent) {
        Intent message = new Intent(ACTION_SEND);
        message.putExtra(EXTRA_INTENT, intent);
        context.sendBroadcast(message);
    }

    public void disconnect() {
        // Guarded because unregistering a receiver that is not registered throws.
        if (listening) {
            context.unregisterReceiver(answerReceiver);
            listening = false;
        }
        // The listener is kept after disconnecting, so every disconnect call reports again.
        if (listener != null) {
            listener.onDisconnected();
        }
    }
}
