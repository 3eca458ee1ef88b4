package net.talvezo.aw.any_notification.weather;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.time.Instant;
import java.util.Map;

import net.talvezo.aw.any_notification.mobile.MobileBatteryInfoBroadcastingService;
import net.talvezo.aw.location.LocationService;
import net.talvezo.aw.watchface.data.WatchDataStore;
import net.talvezo.codec.ComplicationSettings;
import net.talvezo.stubs.watch.WatchStandIn;
import net.talvezo.stubs.weather.WeatherServerStandIn;
import net.talvezo.testing.Waiting;
import net.talvezo.watch.time.TimeInfoProvider;
import net.talvezo.weather.text.WeatherField;
import net.talvezo.weather.text.WeatherText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherRequestTest {

    /**
     * Action that the receiver listens for; the data-type extra chooses which service it starts.
     */
    private static final String REQUEST = "net.talvezo.aw.any_notification.GET_ANY_NOTIFICATION_REQUEST_ACTION";
    private static final String POISON_PILL = "net.talvezo.aw.WEATHER_INFO_BROADCASTING_SERVICE_POISON_PILL_ACTION";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved so that reset can restore the static URL that standIns overwrites.
     */
    private final String defaultUrl = ComplicationSettings.baseUrl;
    private WeatherServerStandIn server;
    private WatchStandIn watch;

    @Before
    public void standIns() throws Exception {
        // Starts the emulated clock at the real current time, so message timestamps and the
        // update-interval checks below work from current values.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        server = WeatherServerStandIn.start(0);
        ComplicationSettings.baseUrl = server.getBaseUrl();
        watch = WatchStandIn.install(app);
    }

    @After
    public void reset() {
        watch.uninstall();
        server.stop();
        ComplicationSettings.baseUrl = defaultUrl;
        WatchDataStore.getInstance().setData(null);
    }

    /**
     * Stores a place in default shared preferences under the keys the service reads; the name
     * holds a comma on purpose.
     */
    private void storePlace(String latitude, String longitude) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("LOCATION_PREF_KEY_LATITUDE", latitude)
                .putString("LOCATION_PREF_KEY_LONGITUDE", longitude)
                .putString("LOCATION_PREF_KEY_LOCATION_NAME", "Somewhere, Here").commit();
    }

    /**
     * The type is appended to the data-type prefix, e.g. WEATHER_INFO, WEATHER_INFO_KILL or
     * BATTERY_INFO, and the package name says which app is asked.
     */
    private Intent request(String packageName, String type) {
        Intent request = new Intent(REQUEST);
        request.putExtra("package_name", packageName);
        request.putExtra("net.talvezo.aw.any_notification.GET_ANY_NOTIFICATION_REQUEST_EXTRA_KEY_DATA_TYPE",
                "GET_ANY_NOTIFICATION_REQUEST_EXTRA_VALUE_DATA_TYPE_" + type);
        return request;
    }

    /**
     * Idling the main looper lets the receiver handle the broadcast; the result is the next
     * service the app started, or null if none.
     */
    private Intent startedBy(Intent request) {
        app.sendBroadcast(request);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Formats one weather field as the face would, with time data from a fresh
     * TimeInfoProvider.refresh.
     */
    private static String onFace(WeatherField field) {
        WeatherText text = new WeatherText(field, "");
        text.setTimeData(new TimeInfoProvider().refresh());
        return text.getLabel();
    }

    @Test
    public void weatherRequestSendsTheStoredPlacesWeatherAgainOnANewLocationUntilKilled() throws Exception {
        storePlace("35.6895", "139.6917");
        Intent start = startedBy(request(app.getPackageName(), "WEATHER_INFO"));
        // The weather request must start WeatherInfoBroadcastingService.
        assertEquals(WeatherInfoBroadcastingService.class.getName(), start.getComponent().getClassName());
        // startCommand delivers the request intent, and the service then starts LocationService,
        // which is checked next.
        ServiceController<WeatherInfoBroadcastingService> controller =
                Robolectric.buildService(WeatherInfoBroadcastingService.class, start).create().startCommand(0, 1);
        WeatherInfoBroadcastingService service = controller.get();
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Waits until the watch holds exactly one weather message and the service has set its sent
        // flag.
        assertTrue(Waiting.until(() -> watch.weatherMessages == 1 && service.sent, 20));
        Map message = WatchDataStore.getInstance().getData();
        assertEquals("true", message.get("success"));
        assertEquals("35.6895", message.get("latitude"));
        // The comma in the stored name arrives as a space in the message.
        assertEquals("Somewhere  Here", message.get("locationName"));
        assertEquals("284.15", message.get("temperature"));
        // Values reach the store as strings, both the current readings and the indexed forecast
        // ones.
        assertEquals("283.2", message.get("forecastTemperature0"));
        assertEquals("48", onFace(WeatherField.HUMIDITY_PERCENT));

        // the request's own poison pill spared the service; a new location fetches again
        assertFalse(shadowOf(service).isStoppedBySelf());
        // The new place is stored before the broadcast, so the refetch uses its coordinates; the
        // broadcast names this app's package.
        storePlace("51.5074", "-0.1278");
        Intent moved = new Intent("net.ddroiw.aw.locaiton.LOCATION_CHANGED_ACTION");
        moved.putExtra("package_name", app.getPackageName());
        app.sendBroadcast(moved);
        // A second message arrives with the new place's readings, and both temperature and
        // humidity change.
        assertTrue(Waiting.until(() -> watch.weatherMessages == 2, 20));
        assertEquals("279.65", WatchDataStore.getInstance().getData().get("temperature"));
        assertEquals("86", onFace(WeatherField.HUMIDITY_PERCENT));

        // The KILL request starts no service; the running service stops itself and clears running.
        assertNull(startedBy(request(app.getPackageName(), "WEATHER_INFO_KILL")));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(service.running);
        // Destroying the service must let its worker thread end; join waits up to 5 seconds before
        // the check.
        controller.destroy();
        service.workerThread.join(5000);
        assertFalse(service.workerThread.isAlive());
    }

    @Test
    public void receiverStartsNothingForOtherPackagesOrUnknownTypes() {
        // A request for another package, or for an unknown type, starts nothing, while
        // BATTERY_INFO starts the battery service.
        assertNull(startedBy(request("com.example.other", "WEATHER_INFO")));
        assertNull(startedBy(request(app.getPackageName(), "CALENDAR_INFO")));
        assertEquals(MobileBatteryInfoBroadcastingService.class.getName(),
                startedBy(request(app.getPackageName(), "BATTERY_INFO")).getComponent().getClassName());
    }

    @Test
    public void withoutAPlaceOrServerTheMessageSaysSoAndTheFaceShowsPlaceholders() throws Exception {
        // Created without startCommand, with fetchWeather called directly. With no stored place,
        // the message reports success false and the watch gets the error status.
        WeatherInfoBroadcastingService service = Robolectric.buildService(WeatherInfoBroadcastingService.class).create().get();
        service.fetchWeather();
        assertTrue(Waiting.until(() -> watch.weatherMessages == 1, 20));
        assertEquals("false", WatchDataStore.getInstance().getData().get("success"));
        assertEquals("GET_ANY_NOTIFICATION_EXTRA_VALUE_WEATHER_STATUS_ERROR", watch.weatherStatus);
        // The face then shows "--" for a field it cannot fill.
        assertEquals("--", onFace(WeatherField.HUMIDITY_PERCENT));

        storePlace("35.6895", "139.6917");
        // With a place stored but the server stopped, the fetch still sends a failure message.
        server.stop();
        service.fetchWeather();
        assertTrue(Waiting.until(() -> watch.weatherMessages == 2, 20));
        assertEquals("false", WatchDataStore.getInstance().getData().get("success"));
    }

    @Test
    public void pollResendsAFailedSendAndFetchesAgainAfterTheUpdateInterval() throws Exception {
        storePlace("35.6895", "139.6917");
        WeatherInfoBroadcastingService service = Robolectric.buildService(WeatherInfoBroadcastingService.class).create().get();
        WeatherPollTask poll = new WeatherPollTask(service);
        // A stored last message makes check send it to the watch first; the message that arrives
        // carries success false.
        service.lastMessage = "c3VjY2Vzcz1mYWxzZSw_";
        poll.check();
        assertTrue(Waiting.until(() -> watch.weatherMessages == 1 && service.sent, 20));
        assertEquals("false", WatchDataStore.getInstance().getData().get("success"));

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("android_wear_wface_extra_prop_weather_update_interval_value", "30").commit();
        // The interval is 30 minutes, so a send 29 minutes ago is still inside it and no fetch
        // follows, while 31 minutes ago triggers a fresh successful fetch.
        service.lastSentTime = System.currentTimeMillis() - 29 * 60 * 1000;
        poll.check();
        // assertFalse expects the short wait to run out without a second message.
        assertFalse(Waiting.until(() -> watch.weatherMessages == 2, 2));
        service.lastSentTime = System.currentTimeMillis() - 31 * 60 * 1000;
        poll.check();
        assertTrue(Waiting.until(() -> watch.weatherMessages == 2, 20));
        assertEquals("true", WatchDataStore.getInstance().getData().get("success"));
    }

    @Test
    public void batteryRequestSendsLevelAndChargingStateToTheWatch() throws Exception {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // A level of 21 on a scale of 50 is 42 percent, the value the watch must receive.
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 21);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 50);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        app.sendStickyBroadcast(battery);
        ServiceController<MobileBatteryInfoBroadcastingService> controller =
                Robolectric.buildService(MobileBatteryInfoBroadcastingService.class).create().startCommand(0, 1);
        // The battery service stops itself after a single start command.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(Waiting.until(() -> watch.batteryLevel == 42, 20));
        assertTrue(watch.batteryCharging);
    }
}
