/*
 * A Volley success listener for address requests. It passes the body to a ResponseCallback as
 * success only when the body is non-null, non-empty and contains "country_code". Otherwise it
 * reports failure with the text "Server error". A null callback makes it do nothing.
 */
package com.weather.weathersam.network;

import com.android.volley.Response;

class ServerResponseListener implements Response.Listener<String> {

    final RequestSender requestSender;
    final ResponseCallback callback;

    ServerResponseListener(final RequestSender requestSender, final ResponseCallback callback) {
        this.requestSender = requestSender;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        if (response != null && !response.isEmpty() && response.contains("country_code")) {
            if (callback != null) {
                callback.onResult(true, response);
            }
        } else {
            if (callback != null) {
                callback.onResult(false, "Server error");
            }
        }
    }

}
