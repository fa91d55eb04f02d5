/*
 * A Volley success listener that runs the body through AppUtils.decodeResponse, logs the result
 * and reports success to the callback if one is set, with an empty string in place of a null
 * result. Callers such as ApiKeyResponseCallback and WeatherResponseCallback check the content
 * themselves.
 */
package com.weather.weathersam.network;

import com.android.volley.Response;
import com.utility.DebugLog;
import com.weather.weathersam.util.AppUtils;

class StringResponseListener implements Response.Listener<String> {

    final RequestSender requestSender;
    final ResponseCallback callback;

    StringResponseListener(final RequestSender requestSender, final ResponseCallback callback) {
        this.requestSender = requestSender;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        String res = AppUtils.decodeResponse(response);
        DebugLog.logd( "response: " + res);

        if (callback != null) {
            callback.onResult(true, res == null ? "" : res);
        }
    }
}
