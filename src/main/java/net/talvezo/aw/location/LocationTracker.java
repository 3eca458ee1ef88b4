/*
 * Wraps Android's LocationManager for the network provider: start fetches the manager and requests
 * updates, and each reported fix goes through handleLocation, which passes it to the
 * LocationCallback only when its coordinates or time differ from the previous fix. Provider
 * enable, disable and status events are mapped to onLocationEnabledChanged. setUpdateParams and
 * setCallback should come before start, since requests made while no manager is held do nothing,
 * and stop needs start to have run.
 */
package net.talvezo.aw.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

public class LocationTracker implements LocationListener {

	private final static String TAG = LocationTracker.class.getSimpleName();
	private boolean debug = false;
	
	public static String PROVIDER = "network";
	
	/**
	 * Starts with enabled false and zero coordinates; it is updated in place, so callbacks receive
	 * this same object each time.
	 */
	private LocationInfo lastLocation = new LocationInfo();
	private LocationCallback callback;
	/**
	 * Default of ten seconds in milliseconds, replaced by setUpdateParams.
	 */
	private long minTime = 1000 * 10;
	private float minDistance = 0;
	
	private LocationManager locationManager;
	
	
	private void log(String message) {
		if(this.debug) {
			System.out.println("MYDEBUG" + " " + TAG + " " + message);
		}
	}
	
	
	public void stop() {
		log("#close mLocationManager=" + this.locationManager + " 位置情報マネージャを停止します");
		this.locationManager.removeUpdates(this);
		this.locationManager = null;
	}
	
	
	public void setUpdateParams(long minTime, float minDistance) {
		this.minTime = minTime;
		this.minDistance = minDistance;
		this.requestUpdates();
	}
	
	
	public void handleLocation(Location location) {
		// A repeat of the last fix with equal coordinates and time is dropped without a callback.
		if(this.lastLocation.sameAs(location)) {
			log("#locationUpdated 位置情報が更新されました  location=" + location + " =>前回と位置がかわらないのでコールバックはしません");
		} else {
			this.lastLocation.update(location);
			
			log("#locationUpdated 位置情報が更新されました  location=" + location + " =>コールバックします");
			
			if(this.callback != null) {
				this.callback.onLocationUpdated(this.lastLocation);
			}
		}
	}
	
	
	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}
	
	
	/**
	 * Passes info straight to the callback without comparing it or storing it as the last
	 * location.
	 */
	public void notifyLocation(LocationInfo info) {
		if(this.callback != null) {
			this.callback.onLocationUpdated(info);
		}
	}
	
	
	/**
	 * Obtains the location manager from the context and requests updates.
	 * @param context
	 * @return the result of {@link #requestUpdates()}
	 */
	@SuppressWarnings("deprecation")
	public boolean start(Context context) {
		log("#open mLocationManager=" + this.locationManager);
		
		// Only in debug mode is a manager from an earlier start released before a new one is
		// fetched.
		if(this.debug) {
			if(this.locationManager != null) {
				this.stop();
				this.locationManager = null;
			}	
		}
		
		this.locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
		
		return this.requestUpdates();
	}
	
	
	public boolean isProviderEnabled() {
		return this.locationManager.isProviderEnabled(PROVIDER);
	}
	
	
	/**
	 * Registers this object for updates with the current minTime and minDistance when a manager is
	 * held; it returns false in every case.
	 */
	public boolean requestUpdates() {
		
		if(this.locationManager != null) {
			log("#requestLocationUpdates 位置情報更新を命令します locationServiceEnabled=" + this.isProviderEnabled());
			this.locationManager.requestLocationUpdates(PROVIDER, minTime, minDistance, this);
			this.locationManager.getLastKnownLocation("network");
		}
		return false;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		this.handleLocation(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
		log("#onProviderDisabled プロバイダが無効になりました provider=" + provider);
		if(PROVIDER.equals(provider)) {
			if(this.callback != null) {
				this.callback.onLocationEnabledChanged(false); 
			}
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		log("#onProviderEnabled プロバイダが有効になりました provider=" + provider);
		if(PROVIDER.equals(provider)) {
			if(this.callback != null) {
				this.callback.onLocationEnabledChanged(true);
			}
		}
	}
	

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// AVAILABLE reports enabled and re-requests updates; OUT_OF_SERVICE and
		// TEMPORARILY_UNAVAILABLE report disabled, each only for the network provider.
		switch(status) {
		case LocationProvider.AVAILABLE:
			if(provider.equals(provider)) {
				log("#onStatusChanged status=LocationProvider.AVAILABLE");
				if(PROVIDER.equals(provider)) {
					if(this.callback != null) {
						this.callback.onLocationEnabledChanged(true);
					}
				}
				this.requestUpdates();
			}
			break;
		case LocationProvider.OUT_OF_SERVICE:
			if(PROVIDER.equals(provider)) {
				if(this.callback != null) {
					this.callback.onLocationEnabledChanged(false);
				}
			}
			log("#onStatusChanged status=LocationProvider.OUT_OF_SERVICE");
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			log("#onStatusChanged status=LocationProvider.TEMPORARILY_UNAVAILABLE");
			if(PROVIDER.equals(provider)) {
				if(this.callback != null) {
					this.callback.onLocationEnabledChanged(false);
				}
			}
			break;
		}
	}
}
