/*
 * Posted 10000 ms after each forecast request. If that request is still pending, it cancels queued
 * requests tagged "GET_WEATHER_DATA" and reports error -101 under the requester's request type.
 */
package com.weather.weathersam.network;

import com.utility.DebugLog;

class WeatherTimeoutTask implements Runnable {

    final WeatherRequester requester;

    WeatherTimeoutTask(final WeatherRequester requester) {
        this.requester = requester;
    }

    @Override
    public void run() {
        if (requester.requestPending) {
            DebugLog.loge("Cancel get weather data");

            BaseApplication.getInstance().getRequestQueue().cancelAll("GET_WEATHER_DATA");
            if (requester.listener != null) {
                requester.listener.onWeatherError(requester.requestType, -101, "");
            }
        }
    }
}
