package com.weather.weathersam.network;

import com.android.volley.Response;
import com.utility.DebugLog;
import com.weather.weathersam.util.AppUtils;

class StringResponseListener2 implements Response.Listener {
    final RequestSender sender;
    final WeatherListener responseCallback;
    final RequestType requestTag;

    StringResponseListener2(RequestSender requestSender, WeatherListener weatherListener, RequestType requestType) {
        this.sender = requestSender;
        this.responseCallback = weatherListener;
        this.requestTag = requestType;
    }

    @Override
    public void onResponse(Object obj) {
        handleBody((String) obj);
    }

    /**
     * decodeResponse runs once and the same processed text is logged and passed on; an empty
     * string goes as the third argument because this listener carries no request key.
     */
    public void handleBody(String str) {
        String processed = AppUtils.decodeResponse(str);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("response: ");
        stringBuilder.append(processed);
        DebugLog.logd(stringBuilder.toString());
        if (responseCallback != null) {
            responseCallback.onWeatherSuccess(requestTag, processed, "");
        }
    }
}
