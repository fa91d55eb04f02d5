/*
 * Callback contract for reporting a new integer position to a listener.
 */
package com.weather.weathersam.fragments;

public interface PositionListener {
    void onPositionChanged(int position);
}
