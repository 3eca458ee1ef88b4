/*
 * Shuts the weather service down when the pill broadcast arrives, unless the pill exempts this
 * package.
 */
package net.talvezo.aw.any_notification.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The poison pill: stops the service, unless the pill's EXCEPTION_TARGET_PACKAGE_NAME_KEY names
 * this package.
 */
class WeatherStatusReceiver extends BroadcastReceiver {

    final WeatherInfoBroadcastingService service;

    WeatherStatusReceiver(WeatherInfoBroadcastingService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A pill without the extra gives null, which never equals the package name, so such a pill
        // always stops the service.
        if (!service.getPackageName().equals(intent.getStringExtra("EXCEPTION_TARGET_PACKAGE_NAME_KEY"))) {
            // Clearing running first ends WeatherPollTask's loop at its next check.
            service.running = false;
            service.stopSelf();
        }
    }
}
