/*
 * Handles broadcast requests for notification data that are addressed to this app, and starts or
 * stops the service that can answer each one. A request is acted on only when its package_name
 * extra matches this app and its action matches the request action. The data-type extra then picks
 * the battery service, the weather service, or a broadcast that shuts weather down.
 */
package net.talvezo.aw.any_notification.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.talvezo.aw.any_notification.weather.WeatherInfoBroadcastingService;

public class AnyNotificationRequestReceiver extends BroadcastReceiver {
    private static final String logTag = AnyNotificationRequestReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent startIntent;
            String action = intent.getAction();
            String pkgName = intent.getStringExtra("package_name");
            // The package check calls equals on this app's own package name, so a missing
            // package_name extra just fails the test. Requests meant for other packages fall
            // through with no effect.
            if (context.getPackageName().equals(pkgName)
                    && "net.talvezo.aw.any_notification.GET_ANY_NOTIFICATION_REQUEST_ACTION".equals(action)) {
                String value = intent.getStringExtra("net.talvezo.aw.any_notification.GET_ANY_NOTIFICATION_REQUEST_EXTRA_KEY_DATA_TYPE");
                if ("GET_ANY_NOTIFICATION_REQUEST_EXTRA_VALUE_DATA_TYPE_BATTERY_INFO".equals(value)) {
                    context.startService(new Intent(context, MobileBatteryInfoBroadcastingService.class));
                }
                if ("GET_ANY_NOTIFICATION_REQUEST_EXTRA_VALUE_DATA_TYPE_WEATHER_INFO".equals(value)) {
                    // The SERVICE_HEALTH_KEY extra is what makes the weather service's
                    // onStartCommand start a one-off fetch thread. The poison-pill broadcast that
                    // follows carries this package name in EXCEPTION_TARGET_PACKAGE_NAME_KEY.
                    startIntent = new Intent(context, WeatherInfoBroadcastingService.class);
                    startIntent.putExtra("SERVICE_HEALTH_KEY", "I feel good.");
                    context.startService(startIntent);
                    Intent fireWeatherPoisonPill = new Intent("net.talvezo.aw.WEATHER_INFO_BROADCASTING_SERVICE_POISON_PILL_ACTION");
                    fireWeatherPoisonPill.putExtra("EXCEPTION_TARGET_PACKAGE_NAME_KEY", context.getPackageName());
                    context.sendBroadcast(fireWeatherPoisonPill);
                }
                if ("GET_ANY_NOTIFICATION_REQUEST_EXTRA_VALUE_DATA_TYPE_WEATHER_INFO_KILL".equals(value)) {
                    // The kill request sends the same poison-pill action as the weather branch,
                    // but with no target-package extra.
                    intent = new Intent("net.talvezo.aw.WEATHER_INFO_BROADCASTING_SERVICE_POISON_PILL_ACTION");
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
