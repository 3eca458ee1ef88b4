package net.talvezo.aw.any_notification.weather;

import android.preference.PreferenceManager;

/**
 * Keeps the watch supplied while the service runs: resends the last message when its send
 * failed, and fetches again when the last good send is older than the face's weather update
 * interval (minutes).
 */
class WeatherPollTask implements Runnable {

    static final long CHECK_INTERVAL_MILLIS = 60 * 1000;

    final WeatherInfoBroadcastingService service;

    WeatherPollTask(WeatherInfoBroadcastingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (service.running) {
            try {
                // The first check comes a full interval after the task starts.
                Thread.sleep(CHECK_INTERVAL_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt ends polling for good.
                return;
            }
            // running is read again after the sleep, so a stop during the sleep skips the check.
            if (service.running) {
                check();
            }
        }
    }

    void check() {
        String interval = PreferenceManager.getDefaultSharedPreferences(service)
                .getString("android_wear_wface_extra_prop_weather_update_interval_value", "60");
        // Resending an unsent message takes priority over refetching.
        if (!service.sent) {
            service.sendLastMessage();
        } else if (System.currentTimeMillis() - service.lastSentTime > Long.parseLong(interval) * 60 * 1000) {
            service.fetchWeather();
        }
    }
}
