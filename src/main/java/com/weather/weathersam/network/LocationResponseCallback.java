/*
 * Ends the address step of LocationDetector. It clears locating, marks the address step idle and
 * cancels both timeouts. It then reports the body as success, or reports error -101, to the
 * detector's listener under the detector's request type.
 */
package com.weather.weathersam.network;

class LocationResponseCallback implements ResponseCallback {
    final LocationDetector detector;

    LocationResponseCallback(final LocationDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onResult(boolean success, Object data) {
        detector.locating = false;
        // Raising this makes a LocationTimeoutTask that is still queued do nothing.
        detector.addressIdle = true;

        detector.handler.removeCallbacks(detector.addressTimeoutTask);
        detector.handler.removeCallbacks(detector.keyTimeoutTask);

        if (success && detector.listener != null) {
            detector.listener.onWeatherSuccess(detector.requestType, String.valueOf(data), "");
        } else if (detector.listener != null) {
            detector.listener.onWeatherError(detector.requestType, -101, "Detect current location failed.");
        }
    }
}
