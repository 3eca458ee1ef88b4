package net.talvezo.aw.launcher;

import android.content.Context;
import android.content.Intent;

import net.talvezo.aw.intent_conn.WearConnection;
import net.talvezo.aw.intent_conn.WearConnectionCallback;

public class IntentLauncher {

	private final static String TAG = IntentLauncher.class.getSimpleName(); 
	
	private Context context;
	volatile boolean sent = false;
	LaunchListener listener;
	
	public IntentLauncher(Context context) {
		this.context = context;
	}
	
	
	/**
	 * Runs on the caller's thread and blocks it for about five seconds; launch() calls it on a
	 * fresh thread.
	 */
	final IntentLauncher runConnection(final Intent intent) {
		this.sent = false;
		
		final WearConnection connection = new WearConnection(context);
		WearConnectionCallback callback = new ConnectionCallback(this, intent, connection);
		connection.connect(callback);
		// give the connection time to deliver the intent
		try {
			// The listener hears false only if onConnected has not set sent by the end of this
			// wait.
			Thread.sleep(5000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if(this.listener != null && !this.sent) {
			this.listener.onConnectionResult(this.sent);
		}
		
		// The connection is closed after the wait whether or not the intent was sent.
		connection.disconnect();
		
		return this;
	}
	
	
	/**
	 * Returns at once; the listener may be called from the worker thread, not the caller's.
	 */
	public IntentLauncher launch(final Intent intent) {
		Runnable task = new LaunchTask(this, intent);
		new Thread(task).start();
		return this;
	}
	
	
	public void setListener(LaunchListener listener) {
		this.listener = listener;
	}
}
