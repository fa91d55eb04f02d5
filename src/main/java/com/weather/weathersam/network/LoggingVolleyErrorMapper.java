/*
 * Volley error listener that logs each failure twice and then turns the error's class into a
 * numeric code for the WeatherListener. The code is passed together with the request type given at
 * construction.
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
import com.utility.DebugLog;
import com.utility.UtilsLib;

class LoggingVolleyErrorMapper implements Response.ErrorListener {
    final RequestSender sender;
    final WeatherListener callback;
    final RequestType requestType;

    LoggingVolleyErrorMapper(RequestSender requestSender, WeatherListener weatherListener, RequestType requestType) {
        this.sender = requestSender;
        this.callback = weatherListener;
        this.requestType = requestType;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Logcat gets the bare error; the DebugLog entry below adds the time of day, e.g. "TIME:
        // 14:05:09" with the error on the next line.
        Log.e("VolleyError", volleyError.toString());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TIME: ");
        stringBuilder.append(UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm:ss"));
        stringBuilder.append("\n");
        stringBuilder.append(volleyError);
        DebugLog.loge(stringBuilder.toString());
        // With no callback the failure is only logged.
        if (callback != null) {
            // Branches are tested top-down and the first match wins. In Volley NoConnectionError
            // is a subclass of NetworkError, so it has to be checked first to get 201 rather than
            // 102.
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
                // Any other VolleyError type, including a plain VolleyError, matches no branch and
                // the callback is not called. Every branch sends the same message, so only the
                // code tells the errors apart.
                callback.onWeatherError(requestType, 103, "Network Error");
            }
        }
    }
}
