package com.weather.weathersam.network;

import com.android.volley.Response;
import com.utility.DebugLog;
import com.weather.weathersam.util.AppUtils;

class TaggedResponseListener implements Response.Listener {
    final RequestSender sender;
    final WeatherListener callback;
    final RequestType requestTag;
    final String requestKey;

    TaggedResponseListener(RequestSender requestSender, WeatherListener weatherListener, RequestType requestType, String str) {
        this.sender = requestSender;
        this.callback = weatherListener;
        this.requestTag = requestType;
        this.requestKey = str;
    }

    @Override
    public void onResponse(Object obj) {
        handleBody((String) obj);
    }

    /**
     * Unlike StringResponseListener2, this passes requestKey on, and the callback gets its own
     * decodeResponse result, separate from the logged one.
     */
    public void handleBody(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("response: ");
        stringBuilder.append(AppUtils.decodeResponse(str));
        DebugLog.logd(stringBuilder.toString());
        if (callback != null) {
            callback.onWeatherSuccess(requestTag, AppUtils.decodeResponse(str), requestKey);
        }
    }
}
