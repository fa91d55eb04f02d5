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
    final RequestType requestTag;

    VolleyErrorMapper(RequestSender requestSender, WeatherListener weatherListener, RequestType requestType) {
        this.sender = requestSender;
        this.callback = weatherListener;
        this.requestTag = requestType;
    }

    /**
     * Maps each Volley error type to a numeric code for the listener; the message is always
     * "Network Error".
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("VolleyError", volleyError.toString());
        // An error matching none of these types, a plain VolleyError included, sends no callback.
        if (callback != null) {
            if (volleyError instanceof TimeoutError) {
                callback.onWeatherError(requestTag, 408, "Network Error");
            } else if (volleyError instanceof NoConnectionError) {
                callback.onWeatherError(requestTag, 201, "Network Error");
            } else if (volleyError instanceof AuthFailureError) {
                callback.onWeatherError(requestTag, 401, "Network Error");
            } else if (volleyError instanceof ServerError) {
                callback.onWeatherError(requestTag, 100, "Network Error");
            } else if (volleyError instanceof NetworkError) {
                callback.onWeatherError(requestTag, 102, "Network Error");
            } else if (volleyError instanceof ParseError) {
                callback.onWeatherError(requestTag, 103, "Network Error");
            }
        }
    }
}
