package com.weather.weathersam.network;

import com.utility.DebugLog;

class LocationTimeoutTask implements Runnable {

    final LocationDetector detector;

    LocationTimeoutTask(final LocationDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        // addressIdle still false means no address response arrived. Cancel requests tagged
        // "GET_ADDRESS_FROM_NETWORK", end the lookup and report failure.
        if (!detector.addressIdle) {
            DebugLog.loge( "Cancel get location from network");
            detector.locating = false;
            BaseApplication.getInstance().getRequestQueue().cancelAll("GET_ADDRESS_FROM_NETWORK");
            if (detector.listener != null) {
                detector.listener.onWeatherError(detector.requestType, -101, "Detect current location failed.");
            }
        }
    }
}
