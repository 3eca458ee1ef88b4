/*
 * Robolectric test of LocationService, using a shadow Geocoder that returns one two-line address
 * for every place. It grants location permissions, enables the network provider and listens
 * through LocationBroadcaster. It then checks three paths: a simulated network fix, a start intent
 * that carries fake coordinates, and manual mode. In manual mode a new start leaves the stored
 * place alone and a running tracker stops itself. LocationPrefs reads back what the service stored
 * in default shared preferences.
 */
package net.talvezo.aw.location;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationServiceTest.NamingGeocoder.class)
public class LocationServiceTest {

    /**
     * A geocoder that names every place with the same two address lines.
     */
    @Implements(Geocoder.class)
    public static class NamingGeocoder {
        /**
         * Ignores the coordinates and the result limit, so the stored name is the same whatever
         * the fix.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Main St");
            address.setAddressLine(1, "Springfield");
            return Arrays.asList(address);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the same default preferences that the service writes.
     */
    private final LocationPrefs stored = new LocationPrefs(app, PreferenceManager.getDefaultSharedPreferences(app));

    @Test
    public void tracksNamesStoresAndBroadcastsTheNetworkLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled("network", true);
        // Holds the last intent the broadcaster's listener received.
        Intent[] heard = new Intent[1];
        LocationBroadcaster broadcaster = new LocationBroadcaster();
        broadcaster.setListener(intent -> heard[0] = intent);
        // Registered before the service starts so that the first location broadcast is heard.
        app.registerReceiver(broadcaster.getReceiver(), broadcaster.getFilter());

        ServiceController<LocationService> tracking = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Location location = new Location("network");
        location.setLatitude(35.25);
        location.setLongitude(139.5);
        location.setTime(1000);
        // Feeds the fix to the shadow LocationManager; idling the main looper delivers it to the
        // tracking service.
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("35.25", stored.getLatitude());
        assertEquals("139.5", stored.getLongitude());
        // The name joins the address lines, each one followed by a space, hence the trailing
        // space.
        assertEquals("1 Main St Springfield ", stored.getLocationName());
        assertEquals("35.25", heard[0].getStringExtra("LOCATION_CHANGED_ACTION_EXTRA_KEY_LATITUDE"));
        assertEquals("1 Main St Springfield ", heard[0].getStringExtra("LOCATION_CHANGED_ACTION_EXTRA_KEY_LOCATION_NAME"));

        Intent fake = new Intent(app, LocationService.class);
        // The fake coordinates are floats, and they come back as strings such as "51.5" in storage
        // and "-0.125" in the broadcast.
        fake.putExtra("FAKE_LOCATION_ENABLED_KEY", true);
        fake.putExtra("FAKE_LOCATION_LATITUDE_KEY", 51.5f);
        fake.putExtra("FAKE_LOCATION_LONGITUDE_KEY", -0.125f);
        Robolectric.buildService(LocationService.class, fake).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("51.5", stored.getLatitude());
        assertEquals("-0.125", heard[0].getStringExtra("LOCATION_CHANGED_ACTION_EXTRA_KEY_LONGITUDE"));

        // In manual mode a start with fake coordinates returns START_NOT_STICKY and leaves the
        // stored latitude at 51.5.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_screen_location_mode_key", "manual").commit();
        LocationService manual = Robolectric.buildService(LocationService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, manual.onStartCommand(fake, 0, 1));
        assertEquals("51.5", stored.getLatitude());
        // a tracking service started again with automatic mode off stops itself
        tracking.startCommand(0, 2);
        assertTrue(shadowOf(tracking.get()).isStoppedBySelf());
    }
}
