/*
 * A StringRequest that always decodes the body as UTF-8, whatever charset the headers name, and
 * keeps the cache headers Volley parses from the response. If decoding throws,
 * parseNetworkResponse returns null and no Response object is built.
 */
package com.weather.weathersam.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

class TextRequest extends StringRequest {

    final RequestSender requestSender;

    TextRequest(final RequestSender requestSender, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.requestSender = requestSender;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decoding response.data directly bypasses StringRequest's header-based charset
            // choice.
            String utf8String = new String(response.data, "UTF-8");

            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return null;
        }
    }
}
