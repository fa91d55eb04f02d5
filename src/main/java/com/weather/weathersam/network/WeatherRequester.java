/*
 * Requests forecast and hourly forecast data through RequestSender and reports to a
 * WeatherListener. Each kind has its own pending flag, callback, timeout task and lazily created
 * Handler. The flag rejects a second request while one is outstanding, the response callback
 * clears it, and a 10-second timeout reports error -101 if it is still set. getWeatherData and
 * getHourlyWeatherData first skip the network when updatedTime is recent.
 */
package com.weather.weathersam.network;

import android.os.Handler;
import android.util.Log;

import com.utility.DebugLog;
import com.weather.weathersam.util.AppUtils;

public class WeatherRequester {


    RequestType requestType = RequestType.WEATHER_REQUEST;
    RequestType hourlyRequestType = RequestType.WEATHER_REQUEST_HOURLY;

    /**
     * Package-private so the response callbacks and timeout tasks can read and clear these flags.
     */
    boolean requestPending = false;
    boolean hourlyRequestPending = false;

    /**
     * WeatherResponseCallback passes this to onWeatherSuccess as the third argument.
     */
    String requestTag = "";

    private Handler timeoutHandler;
    private Handler hourlyTimeoutHandler;

    WeatherListener listener;

    Runnable timeoutTask = new WeatherTimeoutTask(this);
    Runnable hourlyTimeoutTask = new HourlyWeatherTimeoutTask(this);

    public WeatherRequester(WeatherListener listener) {
        this.listener = listener;
    }

    public WeatherRequester(RequestType reqType, WeatherListener listener) {
        this.listener = listener;
        this.requestType = reqType;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    /**
     * Setting this false lets the next requestWeather go ahead even while an earlier reply is
     * still outstanding.
     */
    public void setPending(boolean requestPending) {
        this.requestPending = requestPending;
    }

    public void getWeatherData(double latitude, double longitude, long updatedTime) {
        DebugLog.loge( "getWeatherData");
        // updatedTime is compared with System.currentTimeMillis, so it is in epoch milliseconds.
        // Anything less than 5 * 60 * 1000 = 300000 ms old reports error -101 without a request.
        // For example, a value 120000 ms old returns early, and 0 or a negative value always goes
        // on to request.
        if (updatedTime > 0 && System.currentTimeMillis() - updatedTime < 5 * 60 * 1000) {
            Log.d(this.getClass().getSimpleName(), "\nRETURN WHEN request lower 15 minutes:: \n" +
                    "Current Time: "  +  AppUtils.formatDateTime(System.currentTimeMillis(), "HH:mm:ss")  + "\n" +
                    "Updated Time: " +  AppUtils.formatDateTime(updatedTime, "HH:mm:ss"));

            if (listener != null) {
                listener.onWeatherError(requestType, -101, "");
            }
            return;
        } else {
            requestWeather(latitude, longitude);
        }
    }

    public void getHourlyWeatherData(double latitude, double longitude, long updatedTime) {
        // The window here is 30 * 60 * 1000 = 1800000 ms; a value 600000 ms old returns early with
        // error -101.
        if (updatedTime > 0 && System.currentTimeMillis() - updatedTime < 30 * 60 * 1000) {
            Log.e(this.getClass().getSimpleName(), "\nRETURN WHEN request lower 30 minutes:: \n" +
                    "Current Time: "  +  AppUtils.formatDateTime(System.currentTimeMillis(), "HH:mm:ss")  + "\n" +
                    "Updated Time: " +  AppUtils.formatDateTime(updatedTime, "HH:mm:ss"));

            if (listener != null) {
                listener.onWeatherError(requestType, -101, "");
            }
            return;
        }
        requestWeather(latitude, longitude);
    }

    private void requestWeather(double latitude, double longitude) {
        // Rejects a second forecast request while one is in flight, as requestHourlyWeather does.
        if (requestPending) {
            if (listener != null) {
                listener.onWeatherError(requestType, -101, "");
            }
            return;
        }
        // Set before the request is sent, so the callback and the timeout task both see it as
        // outstanding.
        requestPending = true;

        RequestSender helper = new RequestSender();
        // The tag is "GET_WEATHER_DATA" followed by the type name, for example
        // "GET_WEATHER_DATAWEATHER_REQUEST". With cancelPrevious true, it replaces any queued
        // request of the same type.
        helper.sendRequest(UrlBuilder.buildForecastUrl(latitude, longitude), "GET_WEATHER_DATA" + requestType.toString(), true, new WeatherResponseCallback(this));

        // Created on the first request and bound to the looper of the calling thread.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        // Removing the old task first keeps one timeout pending, and each new request restarts the
        // 10000 ms window.
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.postDelayed(timeoutTask, 10000);
    }

    /**
     * No freshness check is made here; the timestamp goes into the URL and on to the callback.
     */
    public void requestHourlyWeather(double latitude, double longitude, long timestamp) {
        if (hourlyRequestPending) {
            if (listener != null) {
                listener.onWeatherError(hourlyRequestType, -101, "");
            }
            return;
        }
        hourlyRequestPending = true;

        RequestSender helper = new RequestSender();
        // The tag becomes "GET_WEATHER_DATAWEATHER_REQUEST_HOURLY" with the default hourly type.
        helper.sendRequest(UrlBuilder.buildHourlyForecastUrl(latitude, longitude, timestamp), "GET_WEATHER_DATA" + hourlyRequestType.toString(), true, new HourlyWeatherResponseCallback(this, timestamp));

        if (hourlyTimeoutHandler == null) {
            hourlyTimeoutHandler = new Handler();
        }
        hourlyTimeoutHandler.removeCallbacks(hourlyTimeoutTask);
        hourlyTimeoutHandler.postDelayed(hourlyTimeoutTask, 10000);
    }

}
