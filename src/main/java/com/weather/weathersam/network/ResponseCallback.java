/*
 * A single-method callback: a success flag plus either the response data or an error value.
 */
package com.weather.weathersam.network;

public interface ResponseCallback {
    void onResult(boolean success, Object data);
}
