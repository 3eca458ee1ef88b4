/*
 * Reads the phone's battery from the last battery broadcast, turns it into a percent and a
 * charging flag, and hands one intent tagged as battery info to IntentLauncher. The service keeps
 * no state between starts: each start does one read and one send, then stops itself.
 */
package net.talvezo.aw.any_notification.mobile;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import net.talvezo.aw.launcher.IntentLauncher;

/**
 * a {@link Service} that sends the phone's battery level (percent) and charging state to the
 * watch once, then stops.
 */
public class MobileBatteryInfoBroadcastingService extends Service {

    /**
     * Returning null refuses binding, so the service can only be started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null receiver nothing is registered; the call only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null if there is none, so nothing needs unregistering.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            Intent sendingIntent = new Intent("net.talvezo.aw.any_notification.GET_ANY_NOTIFICATION_ACTION");
            sendingIntent.putExtra("package_name", getPackageName());
            sendingIntent.putExtra("GET_ANY_NOTIFICATION_EXTRA_KEY_DATA_TYPE", "GET_ANY_NOTIFICATION_EXTRA_VALUE_DATA_TYPE_BATTERY_INFO");
            // Scales the raw level to a percent with integer division, e.g. level 45 on scale 50
            // gives 90; a missing level gives -1 with the default scale of 100.
            sendingIntent.putExtra("battery_level", level * 100 / scale);
            // FULL counts as charging, so a full battery still on the charger is reported as
            // charging.
            sendingIntent.putExtra("battery_charging", status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL);
            new IntentLauncher(getApplicationContext()).launch(sendingIntent);
        }
        // Stops even when no battery intent came back; START_NOT_STICKY keeps the system from
        // restarting the service after it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }
}
