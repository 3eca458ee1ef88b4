/*
 * Stand-in for the watch and its device link, a device that is not rebuilt here. It plays the
 * watch inside the app's process: it answers WearConnection's connect requests, replies to the
 * settings screen's state and settings requests with the exchange broadcast built from the state
 * it keeps, applies the settings it is sent (the face's own settings go into the default shared
 * preferences at key + "_value", where WeatherWatchFace reads them), records what it was asked to
 * open, and hands weather messages to WatchDataStore, decoded with MapCodec, as the watch's host
 * would.
 */
package net.talvezo.stubs.watch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.weather.WatchFaceDescriptor;
import net.talvezo.aw.intent_conn.WearConnection;
import net.talvezo.aw.intent_conn.data.IntentConnector;
import net.talvezo.aw.watchface.WearRequestFactory;
import net.talvezo.aw.watchface.data.WatchDataStore;
import net.talvezo.aw.watchface.exchange.model.WearInfo;
import net.talvezo.codec.MapCodec;
import net.talvezo.descriptor.BaseWatchFaceDescriptor;

public class WatchStandIn extends BroadcastReceiver {

    public final WearInfo state = new WearInfo();
    /** The request types of the "open" requests, in order. */
    public final List<String> opened = new ArrayList<String>();
    public int weatherMessages = 0;
    public String weatherStatus;
    public int batteryLevel = -1;
    public boolean batteryCharging = false;

    private final Context context;
    private final WatchFaceDescriptor descriptor = new WatchFaceDescriptor();

    private WatchStandIn(Context context) {
        this.context = context;
        state.deviceName = "Stand-in Watch";
        state.screenLifeTimeSeconds = 15;
        state.brightness = 80;
        state.colorModeBrightness = 70;
        state.dimmedModeBrightness = 40;
        state.watchFaceNames = "AUTO," + WatchFaceDescriptor.WATCH_FACE.name;
        state.watchFaceValues = "0," + descriptor.getWatchFaceId();
        state.watchFaceValue = "0";
    }

    /**
     * Puts the watch within reach of the app's connections.
     */
    public static WatchStandIn install(Context context) {
        WatchStandIn watch = new WatchStandIn(context);
        IntentFilter filter = new IntentFilter(WearConnection.ACTION_CONNECT);
        filter.addAction(WearConnection.ACTION_SEND);
        context.registerReceiver(watch, filter);
        return watch;
    }

    public void uninstall() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WearConnection.ACTION_CONNECT.equals(intent.getAction())) {
            Intent answer = new Intent(WearConnection.ACTION_CONNECTED);
            answer.putExtra(WearConnection.EXTRA_CONNECTION_ID, intent.getStringExtra(WearConnection.EXTRA_CONNECTION_ID));
            context.sendBroadcast(answer);
        } else {
            deliver((Intent) intent.getParcelableExtra(WearConnection.EXTRA_INTENT));
        }
    }

    private void deliver(Intent message) {
        if (WearRequestFactory.ACTION_REQUEST.equals(message.getAction())) {
            String type = message.getStringExtra(WearRequestFactory.EXTRA_REQUEST_TYPE);
            if (WearRequestFactory.TYPE_SETTINGS.equals(type)) {
                apply(WearInfo.readFrom(message));
            } else if (!WearRequestFactory.TYPE_STATE.equals(type)) {
                opened.add(type);
                return;
            }
            sendState();
        } else if ("net.talvezo.aw.any_notification.GET_ANY_NOTIFICATION_ACTION".equals(message.getAction())) {
            String dataType = message.getStringExtra("GET_ANY_NOTIFICATION_EXTRA_KEY_DATA_TYPE");
            if ("GET_ANY_NOTIFICATION_EXTRA_VALUE_DATA_TYPE_WEATHER_INFO".equals(dataType)) {
                WatchDataStore.getInstance().setData(MapCodec.decode(message.getStringExtra("weather_message_full")));
                weatherStatus = message.getStringExtra("GET_ANY_NOTIFICATION_EXTRA_VALUE_DATA_TYPE_WEATHER_STATUS");
                weatherMessages++;
            } else if ("GET_ANY_NOTIFICATION_EXTRA_VALUE_DATA_TYPE_BATTERY_INFO".equals(dataType)) {
                batteryLevel = message.getIntExtra("battery_level", -1);
                batteryCharging = message.getBooleanExtra("battery_charging", false);
            }
        }
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void apply(WearInfo settings) {
        state.screenLifeTimeSeconds = settings.screenLifeTimeSeconds;
        state.brightness = settings.brightness;
        state.colorModeBrightness = settings.colorModeBrightness;
        state.dimmedModeBrightness = settings.dimmedModeBrightness;
        state.watchFaceValue = settings.watchFaceValue;
        SharedPreferences.Editor editor = preferences().edit();
        for (BaseWatchFaceDescriptor.Property property : descriptor.getProperties()) {
            String value = settings.extraPreferences.getString(property.key + "_value");
            if (value != null) {
                editor.putString(property.key + "_value", value);
            }
        }
        editor.commit();
    }

    private void sendState() {
        Bundle extras = new Bundle();
        ArrayList<String> keys = new ArrayList<String>();
        for (BaseWatchFaceDescriptor.Property property : descriptor.getProperties()) {
            keys.add(property.key);
            extras.putString(property.key + "_title", property.title);
            extras.putStringArrayList(property.key + "_entries", new ArrayList<String>(Arrays.asList(property.entries)));
            extras.putStringArrayList(property.key + "_entry_values", new ArrayList<String>(Arrays.asList(property.values)));
            extras.putString(property.key + "_default_value", property.defaultValue);
            extras.putString(property.key + "_value", preferences().getString(property.key + "_value", property.defaultValue));
        }
        extras.putStringArrayList("extra_preference_key", keys);
        state.extraPreferences = new IntentConnector(extras);
        Intent exchange = new Intent("net.talvezo.aw.watchface.protocol.ACTION_WATCH_FACE_EXCHANGE");
        state.writeTo(exchange);
        context.sendBroadcast(exchange);
    }
}
