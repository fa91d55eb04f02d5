package com.weather.weathersam.weather.listener.distance;

/**
 * The screens' form of the distance listener: a distance unit change reaches a screen as
 * onLoadStart, where it reloads what takes that unit.
 */
public interface DistanceListener extends com.weather.weathersam.weather.listeners.distance.DistanceListener {

    void onLoadStart();

    @Override
    default void onDistanceUnitChanged() {
        onLoadStart();
    }
}
