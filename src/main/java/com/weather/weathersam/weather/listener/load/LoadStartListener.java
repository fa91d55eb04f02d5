package com.weather.weathersam.weather.listener.load;

/**
 * The screens' form of the temperature listener. A screen reloads what shows temperatures in
 * onLoadEnd and what takes the distance unit in onLoadStart (see listener.distance.DistanceListener),
 * so a temperature change reaches it as onLoadEnd.
 */
public interface LoadStartListener extends com.weather.weathersam.weather.listeners.temperature.TemperatureListener {

    void onLoadStart();

    void onLoadEnd();

    @Override
    default void onTemperatureChanged() {
        onLoadEnd();
    }
}
