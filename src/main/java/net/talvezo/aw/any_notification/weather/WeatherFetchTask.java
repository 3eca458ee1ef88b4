package net.talvezo.aw.any_notification.weather;

/**
 * Fetches the weather and sends it to the watch.
 */
class WeatherFetchTask implements Runnable {

    final WeatherInfoBroadcastingService service;

    WeatherFetchTask(WeatherInfoBroadcastingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Runs on the caller's thread; WeatherMessageListener gives it a new one.
        service.fetchWeather();
    }
}
