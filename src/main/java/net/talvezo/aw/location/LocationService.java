/*
 * Android service that, when the location-mode preference is automatic_network, runs a
 * LocationTracker for the network provider and, through LocationServiceCallback, turns each new
 * location into a geocoded address, saved preferences and a package-scoped broadcast. The first
 * start command in that mode builds and starts the tracker and may push a fake location from
 * intent extras; later starts in that mode just re-request updates. Any other mode makes the
 * service stop itself and return START_NOT_STICKY. onDestroy stops the tracker.
 */
package net.talvezo.aw.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.Locale;

public class LocationService extends Service {
	
	private final static String TAG = LocationService.class.getSimpleName();
	
	private LocationTracker locationTracker;
	
	SharedPreferences prefs;
	
	boolean debug = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if(debug) log("#onCreate");
	}


	@Override
	public void onDestroy() {
		if(debug) log("#onDestroy 位置情報取得・送信サービスを停止します");
		if(locationTracker != null) {
			locationTracker.stop();
			locationTracker = null;
		}
		super.onDestroy();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(debug) log("#onStartCommand サービス開始が呼び出されました intent=" + intent + " startId=" + startId);
		
		// START_STICKY asks the system to recreate the service if it is killed, which keeps
		// tracking alive.
		int  mode = START_STICKY;
		
		String modeString = this.prefs.getString("pref_screen_location_mode_key", "automatic_network");
		
		if("automatic_network".equals(modeString)) {
			if(locationTracker == null) {
				if(debug) log("#onStartCommand サービスは初回起動です。ロケーションハンドラを生成します");
				
				this.locationTracker = new LocationTracker();
				// Ten minutes (600000 ms) between updates with no minimum distance; the tracker
				// holds no location manager yet, so the request made here does nothing and only
				// the one in start below takes effect.
				this.locationTracker.setUpdateParams(600000,  0);
				this.locationTracker.setCallback(new LocationServiceCallback(this));
				
				this.locationTracker.start(this.getBaseContext());
				
				if(intent != null) {
					boolean fakeLocationEnabled = intent.getBooleanExtra("FAKE_LOCATION_ENABLED_KEY", false);
					if(fakeLocationEnabled && debug) {
						log("#onStartCommand フェイクロケーションを送信するよう指示されました fakeLocationEnabled=" + fakeLocationEnabled);
					}
					// A fake fix goes straight to the callback, bypassing the tracker's
					// same-location check; missing coordinates default to 0.
					if(fakeLocationEnabled) {
						float latitude = intent.getFloatExtra("FAKE_LOCATION_LATITUDE_KEY", 0);
						float longitude = intent.getFloatExtra("FAKE_LOCATION_LONGITUDE_KEY", 0);
						LocationInfo info = new LocationInfo();
						info.enabled = true;
						info.latitude = latitude;
						info.longitude = longitude;
						locationTracker.notifyLocation(info);
					}
				}
			} else {
				if(debug) log("#onStartCommand サービスは既に起動していますので、位置情報の更新取得命令を送ります");
				this.locationTracker.requestUpdates();
			}	
		} else {
			if(debug) log("#onStartCommand サービス開始が呼び出されましたが、自動更新に関するPREFERENCEが有効でない設定ので、サービスを終了します");
			mode = START_NOT_STICKY;
			stopSelf();
		}
		return mode;
	}
	
	
	void log(String msg) {
		if(debug) {
			System.out.println("MYDEBUG" + " " + TAG + " " + msg);
		}
	}
	
	
	/**
	 * Joins every address line of the first of up to five geocoder results with spaces; with no
	 * results, or on any exception, it falls back to the last address resolved, which starts
	 * empty.
	 */
	String resolveAddress(LocationInfo location) {
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		
		String locationName = "";
		try {
			List<Address> addresses = geocoder.getFromLocation(location.latitude, location.longitude, 5);
			StringBuilder sb = new StringBuilder();
			if(!addresses.isEmpty()) {
				Address address = addresses.get(0);
				int i = 0;
				while(true) {
					String addressLine = address.getAddressLine(i);
					if(addressLine == null) break;
					sb.append(addressLine + " ");
					i++;
				}
			} else {
				sb.append(this.lastAddress);
			}
			locationName = sb.toString();
			this.lastAddress = locationName;
		} catch(Exception e) {
			e.printStackTrace();
			locationName = this.lastAddress;
		}
		return locationName;
	}
	
	
	private String lastAddress = "";
	
	
	final void broadcastLocation(LocationInfo location, String address) {
		Intent intent = new Intent("net.ddroiw.aw.locaiton.LOCATION_CHANGED_ACTION");
		if(debug) log("#sendBroadcast location=" + location + "(" + address + ")をブロードキャストします");
		// Limiting the broadcast to this package, together with the package_name extra, satisfies
		// the check in LocationActionReceiver.
		intent.setPackage(this.getPackageName());
		intent.putExtra("package_name", this.getPackageName());
		// Coordinates travel as strings, so latitude 35.5 is sent as "35.5".
		intent.putExtra("LOCATION_CHANGED_ACTION_EXTRA_KEY_LATITUDE", "" + location.latitude);
		intent.putExtra("LOCATION_CHANGED_ACTION_EXTRA_KEY_LONGITUDE", "" + location.longitude);
		intent.putExtra("LOCATION_CHANGED_ACTION_EXTRA_KEY_LOCATION_NAME", address);
		this.getServiceContext().sendBroadcast(intent);
	}
	
	
	public Context getServiceContext() {
		return this.getBaseContext();
	}
}
