/*
 * Receives the forecast reply for a WeatherRequester and clears its pending flag. It reports
 * success, with the requester's requestTag, only when the body contains both "timezone" and
 * "hourly". Failures and any other body report error -101 with an empty message.
 */
package com.weather.weathersam.network;

class WeatherResponseCallback implements ResponseCallback {

    final WeatherRequester weatherRequester;

    WeatherResponseCallback(final WeatherRequester weatherRequester) {
        this.weatherRequester = weatherRequester;
    }

    @Override
    public void onResult(boolean success, Object data) {
        // Cleared first, so a later WeatherTimeoutTask does nothing and a new requestWeather call
        // is accepted.
        weatherRequester.requestPending = false;
        if (success) {
            String weatherStrData = String.valueOf(data);
            if (weatherStrData != null && !weatherStrData.isEmpty()
                    && weatherStrData.contains("timezone")
                    && weatherStrData.contains("hourly")) {

                if (weatherRequester.listener != null) {
                    weatherRequester.listener.onWeatherSuccess(weatherRequester.requestType, weatherStrData, weatherRequester.requestTag);
                }
                return;
            }
        }
        if (weatherRequester.listener != null) {
            weatherRequester.listener.onWeatherError(weatherRequester.requestType, -101, "");
        }
    }
}
