/*
 * Builds Volley GET string requests and adds them to the shared BaseApplication queue under a tag,
 * first cancelling queued requests with that tag when cancelPrevious is true. Each method pairs
 * its own request subclass with its own success and error listeners. sendRequest and
 * sendRequestWithContext report through a ResponseCallback, and the other two report to a
 * WeatherListener with a RequestType. Caching is off in all four. Exceptions while queueing are
 * swallowed, so a request that fails to queue gives no callback.
 */
package com.weather.weathersam.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.utility.DebugLog;
import com.utility.UtilsLib;

public class RequestSender {

    public void sendRequest(String url, String tag, boolean cancelPrevious, ResponseCallback callback) {
        Response.Listener<String> listener = new StringResponseListener(this, callback);
        Response.ErrorListener errorListener = new TimedErrorListener(this, callback);
        StringRequest request = new CacheAwareStringRequestB(this, Request.Method.GET, url, listener, errorListener);

        // DefaultRetryPolicy(5000, 0, 0.0f) means a 5000 ms timeout, zero retries and no backoff,
        // so one attempt of at most 5 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
        request.setShouldCache(false);
        try {
            // Cancelling by tag drops earlier queued requests with the same tag, so only the
            // newest of them can deliver a reply.
            if (cancelPrevious) {
                BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
            }
            BaseApplication.getInstance().addToRequestQueue(request, tag);
        } catch (Exception ex) {
        }
        // Logged after the try block, so it appears even when queueing threw.
        DebugLog.loge( "getResponseFromRequestGet TIME: " + UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm:ss"));
    }

    public void sendRequestWithListener(final String url, String tag, final boolean cancelPrevious, final WeatherListener listener, final RequestType requestType) {
        // Successes go to UntaggedResponseListener and errors to VolleyErrorMapper; both receive
        // the listener and requestType.
        StringRequest request = new CacheAwareStringRequestC(this, Request.Method.GET, url, new UntaggedResponseListener(this, listener, requestType), new VolleyErrorMapper(this, listener, requestType));

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
        request.setShouldCache(false);

        try {
            if (cancelPrevious) {
                BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
            }
            BaseApplication.getInstance().addToRequestQueue(request, tag);
        } catch (Exception ex) {
        }
    }

    public void sendRequestWithListenerAndTag(final String url, String tag, final boolean cancelPrevious, final WeatherListener listener, final RequestType requestType, String requestTag) {
        // requestTag goes only to the success listener; the request sits in the queue under the
        // separate tag argument.
        StringRequest request = new TextRequest(this, Request.Method.GET, url, new TaggedResponseListener(this, listener, requestType, requestTag), new LoggingVolleyErrorMapper(this, listener, requestType));

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
        request.setShouldCache(false);
        try {
            if (cancelPrevious) {
                BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
            }
            BaseApplication.getInstance().addToRequestQueue(request, tag);
            DebugLog.loge( "getResponseFromRequestGet TIME: " + UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm:ss"));
        } catch (Exception ex) {
        }
    }

    public void sendRequestWithContext(final Context context, String url, String tag, final boolean cancelPrevious, ResponseCallback callback) {
        // ServerResponseListener passes on a body only if it contains "country_code"; otherwise it
        // reports "Server error".
        final Response.Listener<String> listener = new ServerResponseListener(this, callback);
        Response.ErrorListener errorListener = new SimpleErrorListener(this, callback);

        // No retry policy is set here, so Volley's default policy applies instead of the single
        // 5-second attempt used by the other three methods.
        StringRequest request = new CacheAwareStringRequest(this, Request.Method.GET, url, listener, errorListener);
        request.setShouldCache(false);
        try {
            if (cancelPrevious) {
                BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
            }
            BaseApplication.getInstance().addToRequestQueue(request, tag);
        } catch (Exception ex) {
        }
    }
}
