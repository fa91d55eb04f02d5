/*
 * Finds the current location by IP in up to two steps. If no key is stored, it first fetches one
 * through the proxy, and ApiKeyResponseCallback then calls detectLocation again to send the
 * address request. Each step lowers its volatile idle flag and arms a 10-second Handler timeout.
 * The response callbacks and the timeout tasks raise those flags again, clear locating and report
 * to the shared listener.
 */
package com.weather.weathersam.network;

import android.content.Context;
import android.os.Handler;

import com.utility.DebugLog;
import com.weather.weathersam.database.PreferenceHelper;

public class LocationDetector {
    /**
     * Shared by both steps: 10 * 1000 = 10000 ms.
     */
    private static int timeoutMs = 10 * 1000;

    /**
     * Once this is true, later detectLocation calls send the address request with whatever key is
     * stored, even an empty one, and never fetch a key again.
     */
    private boolean keyRequested = false;
    RequestType requestType = RequestType.CURRENT_LOCATION_IP;
    volatile boolean locating = false;
    volatile boolean keyIdle = true;
    volatile boolean addressIdle = true;

    Handler handler;
    WeatherListener listener;

    Runnable addressTimeoutTask = new LocationTimeoutTask(this);
    Runnable keyTimeoutTask = new ApiKeyTimeoutTask(this);

    public LocationDetector(WeatherListener listener) {
        this.listener = listener;
        // The Handler is bound to the looper of the thread that builds the detector, so both
        // timeout tasks run on that thread.
        handler = new Handler();
    }

    public boolean isLocating() {
        return locating;
    }

    public void detectLocation(Context context) {
        if (context == null) {
            return;
        }
        String apiKey = PreferenceHelper.getApiKeyFindLocation(context);

        if (apiKey.isEmpty() && !keyRequested) {
            fetchApiKey(context);

        } else {
            DebugLog.loge( "getAddressFromNetwork");
            // Lowered before sending, so LocationTimeoutTask treats the request as outstanding
            // until LocationResponseCallback raises it again.
            addressIdle = false;
            locating = true;

            RequestSender helper = new RequestSender();
            helper.sendRequestWithContext(context, UrlBuilder.buildIpFindUrl(apiKey), "GET_ADDRESS_FROM_NETWORK", true, new LocationResponseCallback(this));
            try {
                // Both timeouts are removed before the address timeout is armed, so at most one of
                // them is pending for this detector.
                handler.removeCallbacks(addressTimeoutTask);
                handler.removeCallbacks(keyTimeoutTask);
                handler.postDelayed(addressTimeoutTask, timeoutMs);
            } catch (Exception ex) {}

        }
    }

    private void fetchApiKey(Context context) {
        // All three flags are set before the request is sent, so the callback and the timeout task
        // see the key step as started.
        keyRequested = true;
        keyIdle = false;
        locating = true;

        RequestSender helper = new RequestSender();
        helper.sendRequest(UrlBuilder.buildKeyRequestUrl(), "REQUEST_TAG_GET_KEY", true, new ApiKeyResponseCallback(this, context));
        try {
            handler.removeCallbacks(addressTimeoutTask);
            handler.removeCallbacks(keyTimeoutTask);
            handler.postDelayed(keyTimeoutTask, timeoutMs);
        } catch (Exception ex) {}

    }

}
