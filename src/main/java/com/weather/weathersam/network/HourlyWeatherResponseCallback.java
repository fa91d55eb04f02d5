/*
 * Receives the hourly forecast reply for a WeatherRequester and clears its hourly pending flag.
 * The body counts as success only when it contains both "timezone" and "hourly"; any other outcome
 * reports error -101 with an empty message.
 */
package com.weather.weathersam.network;

class HourlyWeatherResponseCallback implements ResponseCallback {

    final WeatherRequester requester;
    final long updatedTime;

    HourlyWeatherResponseCallback(final WeatherRequester requester, long updatedTime) {
        this.requester = requester;
        this.updatedTime = updatedTime;
    }

    @Override
    public void onResult(boolean success, Object data) {
        // Cleared first, so HourlyWeatherTimeoutTask does nothing when it fires and a new
        // requestHourlyWeather call is accepted.
        requester.hourlyRequestPending = false;
        if (success) {
            String weatherStrData = String.valueOf(data);
            if (weatherStrData != null && !weatherStrData.isEmpty()
                    && weatherStrData.contains("timezone")
                    && weatherStrData.contains("hourly")) {

                if (requester.listener != null) {
                    // The third argument is the timestamp the request was built with, turned into
                    // a string.
                    requester.listener.onWeatherSuccess(requester.hourlyRequestType, weatherStrData, String.valueOf(updatedTime));
                }
                return;
            }
        }
        if (requester.listener != null) {
            requester.listener.onWeatherError(requester.hourlyRequestType, -101, "");
        }
    }
}
