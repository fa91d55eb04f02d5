package com.weather.weathersam.network;

import com.android.volley.Response;
import com.utility.DebugLog;
import com.weather.weathersam.util.AppUtils;

class UntaggedResponseListener implements Response.Listener<String> {
    final RequestSender sender;
    final WeatherListener responseCallback;
    final RequestType requestType;

    UntaggedResponseListener(RequestSender requestSender, WeatherListener weatherListener, RequestType requestType) {
        this.sender = requestSender;
        this.responseCallback = weatherListener;
        this.requestType = requestType;
    }

    @Override
    public void onResponse(String response) {
        handleBody(response);
    }

    /**
     * decodeResponse runs once and the same processed text is logged and passed on; an empty
     * string goes as the third argument because this listener carries no request key.
     */
    public void handleBody(String response) {
        String processed = AppUtils.decodeResponse(response);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("response: ");
        stringBuilder.append(processed);
        DebugLog.logd(stringBuilder.toString());
        if (responseCallback != null) {
            responseCallback.onWeatherSuccess(requestType, processed, "");
        }
    }
}
