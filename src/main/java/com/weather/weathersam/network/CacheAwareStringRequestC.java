/*
 * Volley string request that decodes the response body as UTF-8 and pairs it with the cache entry
 * HttpHeaderParser builds from the headers, so Volley can cache the reply. Method, URL and both
 * listeners pass unchanged to StringRequest.
 */
package com.weather.weathersam.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

class CacheAwareStringRequestC extends StringRequest {
    final RequestSender sender;

    CacheAwareStringRequestC(RequestSender requestSender, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.sender = requestSender;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // The charset is fixed to UTF-8 instead of the one named in the Content-Type header,
            // which StringRequest's inherited parser would read.
            return Response.success(new String(networkResponse.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (Exception e) {
        }
        return null;
    }
}
