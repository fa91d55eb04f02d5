package com.weather.weathersam.network;

import com.utility.DebugLog;

class ApiKeyTimeoutTask implements Runnable{

    final LocationDetector detector;

    ApiKeyTimeoutTask(final LocationDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        // keyIdle still false means no key response arrived within the timeout. Cancel the key
        // request, end the lookup and report failure.
        if (!detector.keyIdle) {
            DebugLog.loge( "Cancel get API key");
            detector.locating = false;

            BaseApplication.getInstance().getRequestQueue().cancelAll("REQUEST_TAG_GET_KEY");
            if (detector.listener != null) {
                detector.listener.onWeatherError(detector.requestType, -101, "Detect current location failed.");
            }
        }
    }
}
