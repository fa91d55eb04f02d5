/*
 * Receives results for a RequestType: success with a body and an extra string, or an error with a
 * code and a message.
 */
package com.weather.weathersam.network;

public interface WeatherListener {
    public void onWeatherSuccess(RequestType requestType, String result, String updatedTime);
    public void onWeatherError(RequestType requestType, int httpCode, String message);
}
