/*
 * Mutable snapshot of a position: longitude, latitude, time, and an enabled flag that update sets
 * to true.
 */
package net.talvezo.aw.location;

import android.location.Location;

import java.util.Date;

public class LocationInfo {
	
	public boolean enabled = false;
	
	public double longitude;
	public double latitude;
	public Date date;
	
	/**
	 * Leaves enabled false and the date null until update runs or the fields are set directly.
	 */
	LocationInfo() {}
	
	public LocationInfo(Location location) {
		this.update(location);
	}
	
	private String describe() {
		StringBuilder sb = new StringBuilder();
		sb.append("MyLocation [")
		.append("longitude=").append(longitude)
		.append(", latitude=").append(latitude)
		.append(" date=").append(date)
		.append("]");
		return sb.toString();
	}
	
	/**
	 * Compares by building a second snapshot and matching their describe strings, which leave out
	 * the enabled flag, so two fixes with the same coordinates and time count as the same.
	 */
	public boolean sameAs(Location location) {
		LocationInfo another = new LocationInfo(location);
		String myStatus = this.describe();
		String anotherStatus = another.describe();
		return myStatus.equals(anotherStatus);
	}

	public void update(Location location) {
		this.longitude = location.getLongitude();
		this.latitude = location.getLatitude();
		this.date = new Date(location.getTime());
		this.enabled = true;
	}
	

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("MyLocation [");
		sb.append("enabled=").append(this.enabled).append(", ");
		sb.append("longitude=").append(longitude).append(", ");
		sb.append("latitude=").append(latitude).append(", ");
		sb.append("date=").append(date);
		sb.append("]");
		return sb.toString();
	}
}
