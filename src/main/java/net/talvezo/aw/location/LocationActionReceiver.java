/*
 * Broadcast receiver that forwards location-changed broadcasts to the owning LocationBroadcaster's
 * listener, but only when the action matches and the intent's package_name extra equals this app's
 * package name; any exception is caught and printed rather than thrown.
 */
package net.talvezo.aw.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocationActionReceiver extends BroadcastReceiver {
	
	final LocationBroadcaster owner;
	
	LocationActionReceiver(LocationBroadcaster owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		try {
	        String action = intent.getAction();
	        if("net.ddroiw.aw.locaiton.LOCATION_CHANGED_ACTION".equals(action)) {
	        	
	        	if(context.getPackageName().equals(intent.getStringExtra("package_name"))) {
	        		if(this.owner.listener != null) {
		        		this.owner.listener.onIntentReceived(intent);
		        	}
	        	}
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
