/*
 * Runs as a sticky started service that fetches weather for the stored location and broadcasts the
 * encoded result under the weather-info data type. onCreate loads location settings and registers
 * two receivers: the location receiver and a receiver for the poison-pill action. onStartCommand
 * can start a one-off fetch thread, starts LocationService, and creates the long-lived worker
 * thread only when none is referenced. onDestroy reverses all of this. The package-private fields
 * running, workerThread, success, sent, lastSentTime and lastMessage are the state shared with the
 * task and listener classes built with this service.
 */
package net.talvezo.aw.any_notification.weather;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import net.talvezo.aw.launcher.IntentLauncher;
import net.talvezo.aw.location.LocationBroadcaster;
import net.talvezo.aw.location.LocationPrefs;
import net.talvezo.aw.location.LocationService;
import net.talvezo.codec.ComplicationRenderer;
import net.talvezo.codec.ComplicationSettings;
import net.talvezo.codec.MapCodec;

/**
 * a {@link Service} that broadcasts weather information.
 */

public class WeatherInfoBroadcastingService extends Service {

    private static final String logTag = WeatherInfoBroadcastingService.class.getSimpleName();

    /**
     * Fetches by latitude and longitude. fetchWeather switches on its force-refresh mode before
     * every fetch while the static forceRefresh flag is true.
     */
    private final ComplicationSettings weatherFetcher = new ComplicationSettings();

    /**
     * Set true only when a new poll worker thread is created. Cleared on destroy, on a null
     * restart intent, and on a start that has no health extra.
     */
    boolean running = false;
    /**
     * Within this class, sent and lastSentTime are updated only on the debug path of
     * sendWeatherMessage, where the broadcast goes out directly.
     */
    boolean sent;
    boolean success;
    Thread workerThread;
    String lastMessage;

    long lastSentTime;
    private final LocationBroadcaster locationReceiver;

    private LocationPrefs locationSettings;

    private boolean debugMode = false;

    /**
     * Static, so it applies to every instance of the service. While it is true, each fetch asks
     * the fetcher for a forced refresh.
     */
    public static boolean forceRefresh = true;

    private final WeatherStatusReceiver statusReceiver;

    /**
     * Built once in the static block below and holds the single poison-pill action that
     * statusReceiver is registered for.
     */
    private static final IntentFilter poisonPillFilter = new IntentFilter();

    static {
        poisonPillFilter.addAction("net.talvezo.aw.WEATHER_INFO_BROADCASTING_SERVICE_POISON_PILL_ACTION");
    }

    public WeatherInfoBroadcastingService() {
        lastSentTime = 0l;
        workerThread = null;
        locationReceiver = new LocationBroadcaster();
        debugMode = false;
        statusReceiver = new WeatherStatusReceiver(this);
    }

    public Context getServiceContext() {
        return this;
    }

    public static final void logMessage(String arg) {
    }

    /**
     * The status extra is read from the success field, so callers must set success before calling.
     * In debug mode the intent goes out as a plain broadcast and the send time is recorded.
     * Otherwise it is handed to an IntentLauncher whose callback is told whether the send came
     * from the service thread.
     */
    private void sendWeatherMessage(String fullMessage, boolean fromServiceThread) {
        Intent sendingIntent = new Intent("net.talvezo.aw.any_notification.GET_ANY_NOTIFICATION_ACTION");
        sendingIntent.putExtra("package_name", getServiceContext().getPackageName());
        sendingIntent.putExtra("GET_ANY_NOTIFICATION_EXTRA_KEY_DATA_TYPE", "GET_ANY_NOTIFICATION_EXTRA_VALUE_DATA_TYPE_WEATHER_INFO");
        sendingIntent.putExtra("GET_ANY_NOTIFICATION_EXTRA_VALUE_DATA_TYPE_WEATHER_STATUS", success ? "GET_ANY_NOTIFICATION_EXTRA_VALUE_WEATHER_STATUS_OK" : "GET_ANY_NOTIFICATION_EXTRA_VALUE_WEATHER_STATUS_ERROR");
        sendingIntent.putExtra("weather_message_full", fullMessage);
        try {
            IntentLauncher sender = new IntentLauncher(getBaseContext());
            sender.setListener(new WeatherSendCallback(this, fromServiceThread));
            if (debugMode) {
                getServiceContext().sendBroadcast(sendingIntent);
                sent = true;
                lastSentTime = System.currentTimeMillis();
            } else {
                sender.launch(sendingIntent);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    final void sendLastMessage() {
        // Does nothing until a first fetch has cached a message. A resend is marked as not coming
        // from the service thread.
        if (this.lastMessage != null) {
            sendWeatherMessage(lastMessage, false);
        }
    }

    final void fetchWeather() {
        if (forceRefresh) {
            weatherFetcher.setForceRefresh(true);
        }
        // locationSettings is assigned in onCreate, so a fetch must not run before the service is
        // created.
        ComplicationRenderer record = weatherFetcher.fetch(locationSettings.getLatitude(), locationSettings.getLongitude());
        record.locationName = locationSettings.getLocationName();
        // success and lastMessage are assigned before the send, so the status extra and any later
        // resend through sendLastMessage reflect this fetch.
        success = record.success;
        lastMessage = MapCodec.encode(record.getData());
        sendWeatherMessage(lastMessage, true);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        locationSettings = new LocationPrefs(this, preferences);
        locationReceiver.setListener(new WeatherMessageListener(this));
        // Each registration sits in its own try block, so a failure to register one receiver does
        // not stop the other from being registered.
        try {
            this.getServiceContext().registerReceiver(locationReceiver.getReceiver(), locationReceiver.getFilter());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.getServiceContext().registerReceiver(statusReceiver, poisonPillFilter);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // running is cleared before the interrupt, so the worker can see that it should stop when
        // it wakes.
        running = false;
        if (workerThread != null) {
            workerThread.interrupt();
        }
        try {
            this.getServiceContext().unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.getServiceContext().unregisterReceiver(locationReceiver.getReceiver());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.getServiceContext().stopService(new Intent(this.getServiceContext(), LocationService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logMessage("#onStartCommand intent=" + intent);
        // A null intent is what the system passes when it restarts a START_STICKY service. The
        // worker reference is cleared so that a fresh poll thread is created further down.
        if (intent == null) {
            running = false;
            workerThread = null;
        } else {
            String healthState = intent.getStringExtra("SERVICE_HEALTH_KEY");
            debugMode = intent.getBooleanExtra("SERVICE_INTERNAL_DEBUG_KEY", false);
            // The fetch thread started here is not stored in workerThread. Without the health
            // extra, the reference is cleared, which makes the check below create a new poll
            // thread.
            if (healthState != null) {
                new Thread(new WeatherFetchTask(this)).start();
            } else {
                running = false;
                workerThread = null;
            }
        }
        try {
            this.getServiceContext().startService(new Intent(this.getServiceContext(), LocationService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new poll thread is created only when no worker reference is held, so a repeated start
        // that carries the health extra keeps the existing worker.
        if (workerThread == null) {
            running = true;
            workerThread = new Thread(new WeatherPollTask(this));
            workerThread.start();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which later
        // arrives here as a null intent.
        return START_STICKY;
    }

}
