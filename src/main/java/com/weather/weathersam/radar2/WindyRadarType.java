/*
 * Lists the Windy map layers, which are used by their toString names.
 */
package com.weather.weathersam.radar2;

/** Windy */
public enum WindyRadarType {
    WIND,
    RAIN_SNOW,
    TEMPERATURE,
    CLOUDS,
    HUMIDITY,
    PRESSURE,
    WAVES,
    CURRENTS
}
