package com.weather.weathersam.weather.listeners.load;

/**
 * Told when the temperature unit setting changed.
 */
public interface LoadStartListener {
    void onTemperatureChanged();
}
