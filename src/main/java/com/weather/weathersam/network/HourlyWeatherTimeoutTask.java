/*
 * Runs 10000 ms after requestHourlyWeather posts it. If the hourly request is still pending, it
 * cancels queued requests tagged "GET_WEATHER_DATA_HOURLY" and reports error -101 for the hourly
 * request type.
 */
package com.weather.weathersam.network;

import com.utility.DebugLog;

class HourlyWeatherTimeoutTask implements Runnable {

    final WeatherRequester requester;

    HourlyWeatherTimeoutTask(final WeatherRequester requester) {
        this.requester = requester;
    }

    @Override
    public void run() {
        if (requester.hourlyRequestPending) {
            DebugLog.loge( "Cancel get weather data hourly");

            BaseApplication.getInstance().getRequestQueue().cancelAll("GET_WEATHER_DATA_HOURLY");

            if (requester.listener != null) {
                requester.listener.onWeatherError(requester.hourlyRequestType, -101, "");
            }
        }
    }
}
