/*
 * Callback for a chosen radar type; RadarActivity implements it through RadarView and reloads the
 * map on each call.
 */
package com.weather.weathersam.radar;

import com.weather.weathersam.models.radar.RadarType;

public interface RadarTypeListener {
    void onRadarTypeChanged(RadarType radarType);
}
