/*
 * Volley success listener that decodes the body with AppUtils.decodeResponse, logs it through
 * DebugLog and hands it to the WeatherListener. The listener passes on the request type and the
 * request key given at construction.
 */
package com.weather.weathersam.network;

import com.android.volley.Response;
import com.utility.DebugLog;
import com.weather.weathersam.util.AppUtils;

class TaggedResponseListener implements Response.Listener<String> {
    final RequestSender sender;
    final WeatherListener callback;
    final RequestType requestType;
    final String requestKey;

    TaggedResponseListener(RequestSender requestSender, WeatherListener weatherListener, RequestType requestType, String requestKey) {
        this.sender = requestSender;
        this.callback = weatherListener;
        this.requestType = requestType;
        this.requestKey = requestKey;
    }

    @Override
    public void onResponse(String response) {
        // onResponse only delegates, so handleBody can also be fed a body directly.
        handleBody(response);
    }

    /**
     * Unlike UntaggedResponseListener, this passes requestKey on, and the callback gets its own
     * decodeResponse result, separate from the logged one.
     */
    public void handleBody(String response) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("response: ");
        stringBuilder.append(AppUtils.decodeResponse(response));
        DebugLog.logd(stringBuilder.toString());
        // With a null callback the decoded body is only logged; the key is passed as stored, even
        // if null.
        if (callback != null) {
            callback.onWeatherSuccess(requestType, AppUtils.decodeResponse(response), requestKey);
        }
    }
}
