/*
 * A single no-argument callback, onChange, used to report that something has changed.
 */
package com.weather.weathersam.adapters;

public interface RefreshListener {
    void onChange();
}
