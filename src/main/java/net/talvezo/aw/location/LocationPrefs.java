/*
 * Reads the last stored latitude, longitude and place name from shared preferences as strings;
 * latitude and longitude are null if never stored, and the name defaults to Unknown Place with
 * commas replaced by spaces.
 */
package net.talvezo.aw.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

public class LocationPrefs {
	
	private final SharedPreferences prefs; 
	private final Resources resources;
	
	
	public LocationPrefs(Context context, SharedPreferences pref) {
		this.prefs = pref;
		this.resources = context.getResources();
	}
	
	public String getLatitude() {
		return this.prefs.getString("LOCATION_PREF_KEY_LATITUDE", null);
	}

	public String getLongitude() {
		return this.prefs.getString("LOCATION_PREF_KEY_LONGITUDE", null);
	}
	
	public String getLocationName() {
		return this.prefs.getString("LOCATION_PREF_KEY_LOCATION_NAME", "Unknown Place").replaceAll(",", " ");
	}
}
