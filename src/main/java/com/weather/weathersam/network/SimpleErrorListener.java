/*
 * Volley error listener that reports a failure to the ResponseCallback as false plus the error's
 * text; String.valueOf yields "null" for a null error. Nothing is logged.
 */
package com.weather.weathersam.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SimpleErrorListener implements Response.ErrorListener {
    final RequestSender sender;
    final ResponseCallback callback;

    SimpleErrorListener(RequestSender requestSender, ResponseCallback responseCallback) {
        this.sender = requestSender;
        this.callback = responseCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onResult(false, String.valueOf(error));
        }
    }
}
