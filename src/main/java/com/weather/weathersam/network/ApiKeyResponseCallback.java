/*
 * Handles the reply to LocationDetector's key request. It marks the key step idle and cancels both
 * pending timeouts. It then either saves a usable key and re-runs detectLocation, or ends the
 * lookup with error -101. It works on the detector's package-private fields directly.
 */
package com.weather.weathersam.network;

import android.content.Context;

import com.utility.DebugLog;
import com.weather.weathersam.database.PreferenceHelper;

class ApiKeyResponseCallback implements ResponseCallback {
    final LocationDetector detector;
    final Context context;

    ApiKeyResponseCallback(final LocationDetector detector, final Context context) {
        this.detector = detector;
        this.context = context;
    }

    @Override
    public void onResult(boolean success, Object data) {
        // Set before anything else, so an ApiKeyTimeoutTask that still fires sees the key step as
        // finished and does nothing.
        detector.keyIdle = true;

        detector.handler.removeCallbacks(detector.addressTimeoutTask);
        detector.handler.removeCallbacks(detector.keyTimeoutTask);

        if (success) {
            String apiKey = String.valueOf(data);
            DebugLog.loge( "apiKey received");
            // A body that is empty, or that contains "com.android.volley" or "Exception", is
            // treated as error text and not as a key.
            if (apiKey.isEmpty() || apiKey.contains("com.android.volley") || apiKey.contains("Exception")) {
                if (detector.listener != null) {
                    detector.locating = false;
                    detector.listener.onWeatherError(detector.requestType, -101, "Detect current location failed.");
                }
                return;
            }
            String storedKey = PreferenceHelper.getApiKeyFindLocation(context);
            // Writes the preference only when the received key differs from the stored one.
            if (!apiKey.equals(storedKey)) {
                PreferenceHelper.saveApiKeyFindLocation(context, apiKey);
            }

            // Now that a non-empty key is stored, this call skips the key step and sends the
            // address request.
            detector.detectLocation(context);
        } else {
            detector.locating = false;
            if (detector.listener != null) {
                detector.listener.onWeatherError(detector.requestType, -101, "Detect current location failed.");
            }
        }
    }
}
