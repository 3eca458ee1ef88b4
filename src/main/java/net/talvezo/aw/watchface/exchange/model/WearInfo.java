/*
 * Carries the watch's settings between intents. readFrom builds a fresh instance from an intent's
 * extras, and writeTo puts every field back under the same keys, so an instance read from one
 * intent can be edited and written into another. The extra preferences travel as a nested bundle,
 * which is copied in both directions.
 */
package net.talvezo.aw.watchface.exchange.model;

import android.content.Intent;
import android.os.Bundle;

import net.talvezo.aw.intent_conn.data.IntentConnector;

/**
 * The watch's state as the settings screen shows it; read from the exchange broadcast and written
 * into the settings request. Watch face names and values are comma-separated.
 */
public class WearInfo {

    public String deviceName;
    public int screenLifeTimeSeconds;
    public int brightness;
    public int colorModeBrightness;
    public int dimmedModeBrightness;
    /**
     * These empty defaults hold only for an instance built directly. readFrom replaces them with
     * the intent's string extras, which are null when absent.
     */
    public String watchFaceNames = "";
    public String watchFaceValues = "";
    public String watchFaceValue;
    public IntentConnector extraPreferences = new IntentConnector();

    public static WearInfo readFrom(Intent intent) {
        WearInfo info = new WearInfo();
        info.deviceName = intent.getStringExtra("device_name");
        // Missing int extras read as 0.
        info.screenLifeTimeSeconds = intent.getIntExtra("screen_life_time_seconds", 0);
        info.brightness = intent.getIntExtra("brightness", 0);
        info.colorModeBrightness = intent.getIntExtra("color_mode_brightness", 0);
        info.dimmedModeBrightness = intent.getIntExtra("dimmed_mode_brightness", 0);
        info.watchFaceNames = intent.getStringExtra("watch_face_names");
        info.watchFaceValues = intent.getStringExtra("watch_face_values");
        info.watchFaceValue = intent.getStringExtra("watch_face_value");
        Bundle extra = intent.getBundleExtra("extra_preferences");
        // A missing bundle becomes an empty one, so extraPreferences is never null after readFrom.
        // A present bundle is copied, so puts into the connector leave the intent's own bundle
        // unchanged.
        info.extraPreferences = new IntentConnector(extra != null ? new Bundle(extra) : new Bundle());
        return info;
    }

    public void writeTo(Intent intent) {
        intent.putExtra("device_name", deviceName);
        intent.putExtra("screen_life_time_seconds", screenLifeTimeSeconds);
        intent.putExtra("brightness", brightness);
        intent.putExtra("color_mode_brightness", colorModeBrightness);
        intent.putExtra("dimmed_mode_brightness", dimmedModeBrightness);
        intent.putExtra("watch_face_names", watchFaceNames);
        intent.putExtra("watch_face_values", watchFaceValues);
        intent.putExtra("watch_face_value", watchFaceValue);
        // Writes a copy of the connector's bundle, so later changes to extraPreferences don't
        // alter what this intent carries.
        intent.putExtra("extra_preferences", new Bundle(extraPreferences.getBundle()));
    }
}
