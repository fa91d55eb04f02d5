package com.weather.weathersam.weather;

/**
 * Called by the unlock bar once it has been slid to the end.
 */
public interface UnlockListener {
    void onUnlock();
}
