/*
 * Phone-side settings screen for a watch face. It loads the preference XML, hides the
 * wear-specific entries, and re-adds and fills them once the watch reports a WearInfo through
 * updateWearInfo. onResume starts the watch-face loader, registers the exchange receiver and
 * connects to the watch; onPause undoes all three. applyWearInfo adds extra list preferences
 * described by the watch, writing the watch's current values into the shared preferences first.
 * Package-private methods such as showDisconnected, requestWatchFaceList, requestWearSettings,
 * uninstallApp and rateApp are open to the listener classes that are constructed with this
 * activity.
 */
package net.talvezo.aw.watchface;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import net.talvezo.aw.intent_conn.WearConnection;
import net.talvezo.aw.intent_conn.WearConnectionListener;
import net.talvezo.aw.intent_conn.data.IntentConnector;
import net.talvezo.aw.intent_conn.data.WearPreferenceEntry;
import net.talvezo.aw.watchface.exchange.model.WearInfo;
import net.talvezo.aw.watchface.preference.SeekBarPreference;
import net.talvezo.aw.watchface.rf03.R;
import net.talvezo.util.log.Logger;

public class WatchFacePreferenceActivity extends PreferenceActivity {

    private static final String logTag = WatchFacePreferenceActivity.class.getSimpleName();

    /**
     * Default shared preferences, assigned in onCreate. applyWearInfo commits watch-reported
     * current values here before it builds the matching preferences.
     */
    SharedPreferences preferences;

    WearConnection wearConnection;

    WatchFaceLoader watchFaceLoader;

    ResourceHelper resourceHelper;

    /**
     * The last info reported by the watch. It stays null until the first updateWearInfo call, and
     * requestWearSettings passes it along as-is.
     */
    WearInfo wearInfo;

    /**
     * Looked up with the same key that updateWearInfo and showDisconnected use for the status
     * title, so the connection state is shown as this category's title.
     */
    PreferenceCategory wearCategory;

    /**
     * The three brightness seek bars are removed from the category in onCreate but kept here, so
     * updateWearInfo can add them back once a watch reports in.
     */
    SeekBarPreference brightnessPref;

    SeekBarPreference colorBrightnessPref;

    SeekBarPreference dimmedBrightnessPref;

    private ListPreference lifeTimePref = null;

    /**
     * Starts with a single placeholder entry and is shown only after the watch reports at least
     * two faces.
     */
    private ListPreference watchFacePref = null;

    public WatchFacePreferenceActivity() {
    }

    /**
     * Listens for the wear connection state
     */
    private final WearConnectionListener connectionListener = new WearConnectionHandler(this);

    /**
     * Receives watch face exchange broadcasts
     */
    private final BroadcastReceiver exchangeReceiver = new WatchFaceExchangeReceiver(this);

    /**
     * Generate the license window.
     */
    private Dialog createLicenseDialog() {
        // Built for dialog id 1 in onCreateDialog. It shows the license text with a single OK
        // button, whose clicks go to a listener that holds this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.preference_option_read_me_txt)
                .setTitle(R.string.preference_license_title)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(android.R.string.ok,
                        new LicenseDialogClickListener(this));
        return builder.create();
    }

    private void applyWearInfo(IntentConnector data) {
        // A null id list adds nothing. Each id names one entry that fills its key, title, labels
        // and values from the same connector.
        List<String> itemIds = data.getStringList("extra_preference_key");
        if (itemIds != null) {
            for (String itemId : itemIds) {
                WearPreferenceEntry entry = new WearPreferenceEntry(itemId);
                entry.readFrom(data);

                String key = entry.getKey();
                String title = entry.getTitle();
                String summary = entry.getSummary();
                String[] values = entry.getEntryValues();
                String defaultVal = entry.getDefaultValue();
                String[] labels = entry.getEntries();

                List<String> tmpLabels = new ArrayList<String>();

                // Turns each <br> into a line break, so a label "Blue<br>Dark" shows as two lines.
                // A null label array throws here, and the catch in updateWearInfo stops the rest
                // of the update.
                for (String label : labels) {
                    tmpLabels.add(label.replaceAll("<br>", "\n"));
                }

                labels = tmpLabels.toArray(new String[0]);
                //
                // add preference
                //
                if (wearCategory.findPreference(key) == null) {
                    // The watch's current value sits under the key plus "_value". It is committed
                    // synchronously before the ListPreference is created, so the new preference
                    // shows the watch's choice rather than only its default.
                    String currValue = data.getString(key + "_value");
                    if (currValue != null) {
                        SharedPreferences.Editor edit = this.preferences.edit();
                        edit.putString(key, currValue);
                        edit.commit();
                    }
                    ListPreference pref = new ListPreference(
                            getActivityContext());
                    pref.setKey(key);
                    pref.setTitle(title);
                    pref.setSummary(summary);
                    pref.setEnabled(true);
                    pref.setDefaultValue(defaultVal);
                    pref.setEntryValues(values);
                    pref.setEntries(labels);
                    pref.setSelectable(true);
                    pref.setOnPreferenceChangeListener(new CustomPreferenceChangeListener(this));
                    wearCategory.addPreference(pref);
                }
            }
        }
    }

    /**
     * The whole update runs inside one try block. Any exception stops the remaining steps and is
     * printed, but wearInfo has already been replaced.
     */
    void updateWearInfo(WearInfo data) {
        try {
            wearInfo = data;
        /*
         * update title
		 */
            Preference p1 = findPreference(getText(R.string.preference_category_wear_condition_key));
            p1.setTitle(resourceHelper
                    .format(R.string.preference_category_wear_condition_title,
                            getText(R.string.preference_category_wear_condition_connected)));
            p1.setEnabled(true);

            String deviceName = wearInfo.deviceName;
            // The title becomes the connected text followed by the quoted device name. A device
            // named "Watch" adds "'Watch' " after the connected text.
            Preference p = findPreference(getText(R.string.preference_category_wear_condition_key));
            p.setTitle(resourceHelper
                    .format(R.string.preference_category_wear_condition_title,
                            getText(R.string.preference_category_wear_condition_connected)
                                    + " "
                                    + "'"
                                    + deviceName
                                    + "' "));

            // The screen lifetime in seconds is stored as a string; 15 becomes "15", and that
            // string must match one of the list's entry values to show as selected.
            lifeTimePref.setValue(String.valueOf(wearInfo.screenLifeTimeSeconds));
		/*
		 * models listed here get no dimmed mode brightness setting
		 */

            String modelName = deviceName == null ? "" : deviceName;
            modelName = modelName.toUpperCase();

            String[] excludeModel = new String[]{"GEAR LIVE"};
            List<String> excludeModelList = new ArrayList<String>();
            for (String m : excludeModel) {
                excludeModelList.add(m);
            }

            // Each seek bar is added back only if it is absent, so calls made after every watch
            // report leave a single copy.
            if (wearCategory.findPreference(brightnessPref.getKey()) == null) {
                wearCategory.addPreference(brightnessPref);
            }
            if (wearCategory.findPreference(colorBrightnessPref.getKey()) == null) {
                wearCategory.addPreference(colorBrightnessPref);
            }

            // Listed models never get the dimmed-brightness entry back, though its progress is
            // still set below.
            if (!excludeModelList.contains(modelName)) {
                if (wearCategory.findPreference(dimmedBrightnessPref.getKey()) == null) {
                    wearCategory.addPreference(dimmedBrightnessPref);
                }
            }
		/*
		 * update brightness
		 */
            brightnessPref.setProgress(wearInfo.brightness, false);
            colorBrightnessPref.setProgress(wearInfo.colorModeBrightness, false);
            dimmedBrightnessPref.setProgress(wearInfo.dimmedModeBrightness, false);
		/*
		 * update watchface
		 */
            String[] watchFaceColorNames = wearInfo.watchFaceNames.split(",");
            String[] watchFaceColorValues = wearInfo.watchFaceValues.split(",");
            watchFacePref.setEntries(watchFaceColorNames);
            watchFacePref.setEntryValues(watchFaceColorValues);
            watchFacePref.setValue(wearInfo.watchFaceValue);
            if (watchFaceColorNames.length >= 2) {
                wearCategory.addPreference(watchFacePref);
            }
		/*
		 * apply any custom preferences
		 */
            applyWearInfo(wearInfo.extraPreferences);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Context getActivityContext() {
        return this;
    }

    static final void logDebug(String str) {
        Logger.debug(logTag, str);
    }

    final void showDisconnected() {
        // Also used as the starting state in onCreate: the status title shows the disconnected
        // text and is disabled.
        Preference p = findPreference(getText(R.string.preference_category_wear_condition_key));
        p.setTitle(resourceHelper
                .format(R.string.preference_category_wear_condition_title,
                        getText(R.string.preference_category_wear_condition_disconnected)));
        p.setEnabled(false);
    }

    final void requestWatchFaceList() {
        wearConnection.send(WearRequestFactory.createRequest(getActivityContext()));
    }

    final void requestWearSettings() {
        // wearInfo is null until the watch has reported at least once.
        wearConnection.send(WearRequestFactory
                .createSettingsRequest(getActivityContext(), wearInfo));
    }

    final void uninstallApp() {
        // ACTION_DELETE with this app's package URI asks the system to uninstall this app.
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
                packageUri);
        startActivity(uninstallIntent);
    }

    final void rateApp() {
        // If no installed app handles the market URI, startActivity throws
        // ActivityNotFoundException.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id="
                        + getPackageName()));
        startActivity(goToMarket);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // wearConnection and resourceHelper must exist before showDisconnected and the summary
        // formatting below use them.
        wearConnection = new WearConnection(this);
        resourceHelper = new ResourceHelper(this);
		/*
		 * initial
		 */
        setTitle(R.string.app_name);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        watchFaceLoader = new WatchFaceLoader(this);
        // The XML must be loaded before any findPreference call below, or those lookups return
        // null.
        addPreferencesFromResource(R.xml.preference_screen);
        watchFaceLoader.initialize();
        wearCategory = (PreferenceCategory) (findPreference(getText(R.string.preference_category_wear_condition_key)));
		/*
		 * license preference
		 */
        Preference licensePref = findPreference(getText(R.string.preference_license_key));
        licensePref
                .setOnPreferenceClickListener(new LicenseClickListener(this));
		/*
		 * watch face shop preference
		 */
        findPreference(getText(R.string.preference_watch_face_shop_key))
                .setOnPreferenceClickListener(new WatchFaceShopClickListener(this));
		/*
		 * set life time preference (life time seconds)
		 */
        this.lifeTimePref = (ListPreference) (findPreference(getText(R.string.pref_screen_life_time_seconds_key)));
        this.lifeTimePref
                .setOnPreferenceChangeListener(new LifeTimeChangeListener(this));
		/*
		 * update wear connectivity state
		 */
        showDisconnected();
		/*
		 * setup sync watch face preference
		 */
        watchFacePref = (ListPreference) findPreference(getText(R.string.pref_watch_face_selection_key));
        // A placeholder "AUTO" entry with value "0" keeps the list valid until the watch sends its
        // real list.
        watchFacePref
                .setEntries(new CharSequence[]{"AUTO"});
        watchFacePref
                .setEntryValues(new CharSequence[]{"0"});
        watchFacePref.setValue("0");
        watchFacePref
                .setOnPreferenceChangeListener(new WatchFaceSelectionChangeListener(this));
        // Removed from the category but kept in the field, so updateWearInfo can add it back
        // later.
        wearCategory.removePreference(watchFacePref);

		/*
		 * setup brightness
		 */
        brightnessPref = (SeekBarPreference) findPreference(getText(R.string.preference_wear_watch_face_brightness_key));
        brightnessPref
                .setOnPreferenceChangeListener(new BrightnessChangeListener(this));
        wearCategory.removePreference(brightnessPref);
		/*
		 * setup color brightness
		 */
        colorBrightnessPref = (SeekBarPreference) findPreference(getText(R.string.preference_wear_watch_face_color_mode_brightness_key));
        colorBrightnessPref
                .setOnPreferenceChangeListener(new ColorModeBrightnessChangeListener(this));
        wearCategory.removePreference(colorBrightnessPref);
		/*
		 * setup dimmed brightness
		 */
        dimmedBrightnessPref = (SeekBarPreference) findPreference(getText(R.string.preference_wear_watch_face_dimmed_mode_brightness_key));
        dimmedBrightnessPref
                .setOnPreferenceChangeListener(new DimmedModeBrightnessChangeListener(this));
        wearCategory.removePreference(dimmedBrightnessPref);
		/*
		 * open watchface selection on wear
		 */
        Preference previewImagePref = findPreference(getText(R.string.preference_wear_open_watchface_selection_key));
        // Formatted with an empty argument, so any placeholder in the summary text is left blank.
        previewImagePref.setSummary(resourceHelper.format(R.string.preference_wear_open_watchface_selection_summary, ""));
        previewImagePref
                .setOnPreferenceClickListener(new OpenWatchFaceSelectionClickListener(this));
        /*
		 * setup open watch settings button
		 */
        findPreference(getText(R.string.preference_wear_open_watch_setting_key))
                .setOnPreferenceClickListener(
                        new OpenWatchSettingClickListener(this));
        /*
         * setup uninstall app button
		 */
        findPreference(getText(R.string.preference_uninstall_this_app_key))
                .setOnPreferenceClickListener(
                        new UninstallClickListener(
                                this));
        /*
         * setup rate app button
		 */
        findPreference(getText(R.string.preference_rate_this_app_key)).setOnPreferenceClickListener(new RateAppClickListener(
                this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Only id 1, the license dialog, is built here; any other id returns null.
        switch (id) {
            case 1:
                return createLicenseDialog();
            default:
                break;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //
        // unregister channel
        //
        unregisterReceiver(exchangeReceiver);
        watchFaceLoader.stop();
        //
        // stop connection
        //
        wearConnection.disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loader starts before the receiver is registered and the connection is opened, and
        // onPause stops it again.
        this.watchFaceLoader.start();
		/*
		 * register watch settings channel
		 */
        registerReceiver(exchangeReceiver, new IntentFilter(
                "net.talvezo.aw.watchface.protocol.ACTION_WATCH_FACE_EXCHANGE"));
        //
        // connect to the wear device
        //
        wearConnection.connect(connectionListener);
    }
}
