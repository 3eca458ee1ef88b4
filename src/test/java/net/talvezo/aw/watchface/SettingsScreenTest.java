/*
 * Drives WatchFacePreferenceActivity under Robolectric against the WatchStandIn receiver, checking
 * what the screen shows and what reaches the watch. Each helper finds a preference by its key
 * string resource, calls its listener directly and then drains the main looper. The broadcasts
 * between the activity and the watch wait on that looper, so a check made after a helper sees the
 * watch's reply. The tests cover connecting, changing settings and reconnecting; running with no
 * watch; and the dialog, store and uninstall intents and the open requests.
 */
package net.talvezo.aw.watchface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.util.Arrays;

import net.talvezo.aw.watchface.rf03.R;
import net.talvezo.stubs.watch.WatchStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreenTest {

    /**
     * Set only by the tests that install the watch; it stays null in the test that runs without
     * one, which is why removeWatch checks it.
     */
    private WatchStandIn watch;

    @After
    public void removeWatch() {
        if (watch != null) {
            watch.uninstall();
        }
    }

    /**
     * Runs every task already queued on the paused main looper without moving its clock;
     * broadcasts sent by the activity or the watch wait there until this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findPreference looks up by key string, and the keys live in string resources, so the id is
     * turned into its text first.
     */
    private static Preference find(WatchFacePreferenceActivity activity, int keyId) {
        return activity.findPreference(activity.getText(keyId));
    }

    /**
     * The wear-condition category's title carries the connection text that the tests compare.
     */
    private static String title(WatchFacePreferenceActivity activity) {
        return find(activity, R.string.preference_category_wear_condition_key).getTitle().toString();
    }

    /**
     * Calls the change listener the way the UI would, but nothing then stores the value in the
     * preference itself, so only what the listener does takes effect.
     */
    private static void choose(Preference preference, Object value) {
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
        idle();
    }

    /**
     * The same pattern for clicks; the idle lets any dialog, started activity or request broadcast
     * settle before the caller checks it.
     */
    private static void click(WatchFacePreferenceActivity activity, int keyId) {
        Preference preference = find(activity, keyId);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        idle();
    }

    @Test
    public void showsTheWatchsStateAndSendsEachChangeBack() {
        watch = WatchStandIn.install(RuntimeEnvironment.getApplication());
        // Stops after start so the screen can be checked before resume, which is where the
        // connection is made, as the title checks on either side of resume show.
        ActivityController<WatchFacePreferenceActivity> controller =
                Robolectric.buildActivity(WatchFacePreferenceActivity.class).create().start();
        WatchFacePreferenceActivity activity = controller.get();
        assertEquals("Watch: disconnected", title(activity));
        controller.resume();
        // The watch answers the connect broadcast and then sends back its state; the idle delivers
        // that whole chain.
        idle();
        // The name comes from the watch's deviceName, and the title ends with a space.
        assertEquals("Watch: connected 'Stand-in Watch' ", title(activity));
        // The watch's 15 seconds arrives as the list value "15".
        assertEquals("15", ((ListPreference) find(activity, R.string.pref_screen_life_time_seconds_key)).getValue());
        assertEquals(70, activity.wearInfo.colorModeBrightness);
        // This preference has no resource key; it is built from the property list the watch sends,
        // under the property's own key.
        ListPreference timeFormat = (ListPreference) activity.findPreference("android_wear_wface_extra_prop_time_format");
        assertEquals("12H_NO_ZERO_FRONT", timeFormat.getValue());
        assertEquals(Arrays.asList("12H", "12H_NO_ZERO_FRONT", "24H"), Arrays.asList(timeFormat.getEntryValues()));
        // Kept so it can be compared with the preview after the settings have changed and the
        // screen has reconnected.
        Bitmap before = ((BitmapDrawable) find(activity, R.string.preference_wear_open_watchface_selection_key).getIcon()).getBitmap();

        choose(timeFormat, "24H");
        // The face's own setting is stored under its key plus "_value".
        assertEquals("24H", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("android_wear_wface_extra_prop_time_format_value", null));
        // The list value "30" arrives at the watch as the number 30.
        choose(find(activity, R.string.pref_screen_life_time_seconds_key), "30");
        assertEquals(30, watch.state.screenLifeTimeSeconds);
        choose(find(activity, R.string.pref_watch_face_selection_key), "1");
        assertEquals("1", watch.state.watchFaceValue);
        Preference colorBrightness = find(activity, R.string.preference_wear_watch_face_color_mode_brightness_key);
        // Builds the preference's view with no view to reuse; its second child is the brightness
        // SeekBar, set from the watch's 70.
        SeekBar bar = (SeekBar) ((ViewGroup) colorBrightness.getView(null, activity.getListView())).getChildAt(1);
        assertEquals(70, bar.getProgress());
        // Calls the bar's listener as a user drag to 33 would.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 33, true);
        idle();
        assertEquals(33, watch.state.colorModeBrightness);
        // The state the watch sent back after this change still carries the 24H chosen earlier.
        assertEquals("24H", watch.state.extraPreferences.getString("android_wear_wface_extra_prop_time_format_value"));

        controller.pause();
        // Pausing drops the connection at once, with no idle needed.
        assertEquals("Watch: disconnected", title(activity));
        controller.resume();
        idle();
        Bitmap after = ((BitmapDrawable) find(activity, R.string.preference_wear_open_watchface_selection_key).getIcon()).getBitmap();
        // After reconnecting, the preview differs from the first one, with the watch now reporting
        // face value "1" and 24H.
        assertFalse(before.sameAs(after));
    }

    @Test
    public void withoutAWatchTheScreenStaysDisconnected() throws InterruptedException {
        // setup runs create through resume, so a connection is attempted, but no receiver answers
        // it.
        WatchFacePreferenceActivity activity = Robolectric.buildActivity(WatchFacePreferenceActivity.class).setup().get();
        idle();
        assertEquals("Watch: disconnected", title(activity));
        // With no answer the condition category stays disabled.
        assertFalse(find(activity, R.string.preference_category_wear_condition_key).isEnabled());
        // No property list arrives either, so no face preference is built.
        assertNull(activity.findPreference("android_wear_wface_extra_prop_time_format"));
    }

    @Test
    public void licenceDialogStoreIntentsAndOpenRequests() {
        watch = WatchStandIn.install(RuntimeEnvironment.getApplication());
        WatchFacePreferenceActivity activity = Robolectric.buildActivity(WatchFacePreferenceActivity.class).setup().get();
        idle();
        click(activity, R.string.preference_license_key);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button dismisses the licence dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        click(activity, R.string.preference_watch_face_shop_key);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        // The store link searches by package name, while the rate link opens this app's own page.
        assertEquals("market://search?q=net.talvezo.aw.watchface", shop.getDataString());
        click(activity, R.string.preference_rate_this_app_key);
        assertEquals("market://details?id=net.talvezo.aw.watchface.rf03", shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.string.preference_uninstall_this_app_key);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        // Uninstall is an ACTION_DELETE intent on this app's package URI.
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:net.talvezo.aw.watchface.rf03", uninstall.getDataString());

        // These two clicks start no activity; each sends an open request, and the watch records
        // its type in order.
        click(activity, R.string.preference_wear_open_watchface_selection_key);
        click(activity, R.string.preference_wear_open_watch_setting_key);
        assertEquals(Arrays.asList(WearRequestFactory.TYPE_OPEN_WATCH_FACE_SELECTION, WearRequestFactory.TYPE_OPEN_WATCH_SETTING),
                watch.opened);
    }
}
