/*
 * Receives tracker updates for LocationService: each non-null location is resolved to an address
 * and stored in preferences with its coordinates, the current time and status true, then
 * broadcast. Availability changes only update the stored status flag.
 */
package net.talvezo.aw.location;

import android.content.SharedPreferences;

import java.util.Date;

class LocationServiceCallback implements LocationCallback {

	final LocationService service;
	
	LocationServiceCallback(LocationService service) {
		this.service = service;
	}
	
	@Override
	public void onLocationUpdated(LocationInfo location) {
		if(location != null) {
			if(this.service.debug) this.service.log("#onLocationUpdated location=" + location);
			
			String locationName = this.service.resolveAddress(location);
			
			SharedPreferences.Editor editor = this.service.prefs.edit();
			editor.putString("LOCATION_PREF_KEY_LOCATION_NAME", locationName);
			editor.putString("LOCATION_PREF_KEY_LATITUDE", "" + location.latitude);
			editor.putString("LOCATION_PREF_KEY_LONGITUDE", "" + location.longitude);
			editor.putLong("LOCATION_PREF_KEY_UPDATE_DATE", new Date().getTime());
			editor.putBoolean("LOCATION_PREF_KEY_LOCATION_STATUS", true);
			// commit writes synchronously, so the preferences hold the new values before the
			// broadcast goes out.
			editor.commit();
			
			this.service.broadcastLocation(location, locationName);
		}
	}


	@Override
	public void onLocationEnabledChanged(boolean enabled) {
		SharedPreferences.Editor editor = this.service.prefs.edit();
		editor.putBoolean("LOCATION_PREF_KEY_LOCATION_STATUS", enabled);
		editor.commit();
	}
}
