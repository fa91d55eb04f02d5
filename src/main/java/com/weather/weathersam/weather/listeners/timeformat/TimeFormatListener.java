package com.weather.weathersam.weather.listeners.timeformat;

/**
 * Told when the 12/24-hour setting changed, and when the shown clock should be redrawn.
 */
public interface TimeFormatListener {
    void onTimeFormatChanged();

    void onWeatherRefresh();
}
