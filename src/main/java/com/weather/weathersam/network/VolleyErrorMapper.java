/*
 * Volley error listener that logs each failure to Logcat under the tag "VolleyError". It then
 * turns the error's class into a numeric code for the WeatherListener, together with the request
 * type given at construction.
 */
package com.weather.weathersam.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

class VolleyErrorMapper implements Response.ErrorListener {
    final RequestSender sender;
    final WeatherListener callback;
    final RequestType requestType;

    VolleyErrorMapper(RequestSender requestSender, WeatherListener weatherListener, RequestType requestType) {
        this.sender = requestSender;
        this.callback = weatherListener;
        this.requestType = requestType;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Only Logcat is written here; there is no timestamped DebugLog entry.
        Log.e("VolleyError", volleyError.toString());
        if (callback != null) {
            // The first matching branch wins. Volley's NoConnectionError extends NetworkError, so
            // it is checked earlier to get 201 instead of 102.
            if (volleyError instanceof TimeoutError) {
                callback.onWeatherError(requestType, 408, "Network Error");
            } else if (volleyError instanceof NoConnectionError) {
                callback.onWeatherError(requestType, 201, "Network Error");
            } else if (volleyError instanceof AuthFailureError) {
                callback.onWeatherError(requestType, 401, "Network Error");
            } else if (volleyError instanceof ServerError) {
                callback.onWeatherError(requestType, 100, "Network Error");
            } else if (volleyError instanceof NetworkError) {
                callback.onWeatherError(requestType, 102, "Network Error");
            } else if (volleyError instanceof ParseError) {
                // Other VolleyError types, a plain VolleyError among them, fall through without a
                // callback. Every branch uses the same message, so the code alone tells the errors
                // apart.
                callback.onWeatherError(requestType, 103, "Network Error");
            }
        }
    }
}
