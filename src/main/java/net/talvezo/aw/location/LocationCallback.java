/*
 * Callback for new locations and for changes in whether location is available.
 */
package net.talvezo.aw.location;

public interface LocationCallback {
	public void onLocationUpdated(LocationInfo location);
	public void onLocationEnabledChanged(boolean enabled);
}
