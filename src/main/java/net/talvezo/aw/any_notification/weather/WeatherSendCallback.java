package net.talvezo.aw.any_notification.weather;

import net.talvezo.aw.launcher.LaunchListener;

/**
 * Records whether a weather message reached the watch. Only a freshly fetched message that
 * arrives, one sent from the fetch, moves lastSentTime.
 */
class WeatherSendCallback implements LaunchListener {

    final WeatherInfoBroadcastingService service;
    final boolean fromServiceThread;

    WeatherSendCallback(WeatherInfoBroadcastingService service, boolean fromServiceThread) {
        this.service = service;
        this.fromServiceThread = fromServiceThread;
    }

    @Override
    public void onConnectionResult(boolean sent) {
        // Every result updates sent, including results of resends.
        service.sent = sent;
        // Resends leave lastSentTime alone, so the poll still refetches on its schedule.
        if (sent && fromServiceThread) {
            service.lastSentTime = System.currentTimeMillis();
        }
    }
}
