/*
 * Runnable that calls IntentLauncher.runConnection for one intent, so the blocking wait runs off
 * the caller's thread.
 */
package net.talvezo.aw.launcher;

import android.content.Intent;

class LaunchTask implements Runnable {

	final IntentLauncher launcher;
	final Intent intent;
	
	LaunchTask(IntentLauncher launcher, Intent intent) {
		this.launcher = launcher;
		this.intent = intent;
	}
	
	
	@Override
	public void run() {
		this.launcher.runConnection(this.intent);
	}
}
