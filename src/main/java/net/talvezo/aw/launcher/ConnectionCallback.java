/*
 * Waits for a WearConnection to connect, then sends the stored intent, sets the launcher's sent
 * flag and reports true to the launcher's listener if one is set; disconnect and received-intent
 * events are ignored.
 */
package net.talvezo.aw.launcher;

import android.content.Intent;

import net.talvezo.aw.intent_conn.WearConnection;
import net.talvezo.aw.intent_conn.WearConnectionCallback;
import net.talvezo.aw.intent_conn.WearConnectionListener;

class ConnectionCallback implements WearConnectionCallback {

	final IntentLauncher launcher;
	final Intent intent;
	final WearConnection connection;
	
	ConnectionCallback(IntentLauncher launcher, Intent intent, WearConnection connection) {
		this.launcher = launcher;
		this.intent = intent;
		this.connection = connection;
	}
	@Override
	public void onDisconnected() {}

	@Override
	public void onIntentReceived(WearConnectionListener l, Intent intent) {}

	@Override
	public void onConnected() {
		this.connection.send(this.intent);
		// Setting this lets the launcher's check after its wait skip its own false report.
		this.launcher.sent = true;
		if(this.launcher.listener != null) {
			this.launcher.listener.onConnectionResult(this.launcher.sent);
		}
	}
}
