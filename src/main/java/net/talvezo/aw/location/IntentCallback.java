/*
 * Callback that receives an intent passed on by a broadcast receiver.
 */
package net.talvezo.aw.location;

import android.content.Intent;

public interface IntentCallback {
	public void onIntentReceived(Intent intent);
}
