package com.weather.weathersam.weather.listeners.distance;

/**
 * Told when the distance unit setting changed.
 */
public interface DistanceListener {
    void onDistanceUnitChanged();
}
