package com.weather.weathersam.weather.listeners.temperature;

/**
 * Told when the temperature unit setting changed.
 */
public interface TemperatureListener {
    void onTemperatureChanged();
}
