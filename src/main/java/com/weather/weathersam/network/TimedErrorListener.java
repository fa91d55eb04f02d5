/*
 * Volley error listener that logs the failure with an HH:mm:ss timestamp through DebugLog, then
 * reports it to the ResponseCallback.
 */
package com.weather.weathersam.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.utility.DebugLog;
import com.utility.UtilsLib;

class TimedErrorListener implements Response.ErrorListener {
    final RequestSender sender;
    final ResponseCallback callback;

    TimedErrorListener(RequestSender requestSender, ResponseCallback responseCallback) {
        this.sender = requestSender;
        this.callback = responseCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TIME: ");
        stringBuilder.append(UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm:ss"));
        stringBuilder.append("\n");
        stringBuilder.append(error);
        DebugLog.loge(stringBuilder.toString());
        if (callback != null) {
            // Unlike SimpleErrorListener, the flag is true and the VolleyError object itself is
            // passed rather than its string form.
            callback.onResult(true, error);
        }
    }
}
