/*
 * Holds a receiver and an intent filter for the location-changed action; a caller registers both
 * with a context and sets an IntentCallback, which the receiver reads on each matching broadcast.
 */
package net.talvezo.aw.location;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public class LocationBroadcaster {

	final public LocationActionReceiver receiver = new LocationActionReceiver(this);
	final public IntentFilter filter = new IntentFilter();
	IntentCallback listener;

	public LocationBroadcaster() {
		this.filter.addAction("net.ddroiw.aw.locaiton.LOCATION_CHANGED_ACTION");
	}
	
	
	public IntentFilter getFilter() {
		return this.filter;
	}
	

	public void setListener(IntentCallback listener) {
		this.listener = listener;
	}


	public BroadcastReceiver getReceiver() {
		return this.receiver;
	}
}
