package net.talvezo.aw.any_notification.weather;

import android.content.Intent;

import net.talvezo.aw.location.IntentCallback;

/**
 * A new location: fetches the weather again, on a new thread.
 */
class WeatherMessageListener implements IntentCallback {

    final WeatherInfoBroadcastingService service;

    WeatherMessageListener(WeatherInfoBroadcastingService service) {
        this.service = service;
    }

    @Override
    public void onIntentReceived(Intent intent) {
        // A new thread for each location keeps the fetch off the delivering thread. Fetches from
        // quick successive locations may run at once.
        new Thread(new WeatherFetchTask(service)).start();
    }
}
