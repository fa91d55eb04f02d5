/*
 * Lists the radar fields of the map built by LegacyRadarUtils, which uses them by their toString
 * names.
 */
package com.weather.weathersam.radar2;

/**
 * Legacy radars
 */
enum LegacyRadarType {
    TEMPERATURE,
    APPARENT_TEMPERATURE,
    RADAR,
    PRECIPITATION_RATE,
    WIND_SPEED,
    WIND_GUST,
    DEW_POINT,
    UV_INDEX,
    SEA_LEVEL_PRESSURE,
    OZONE,
    EMOJI
}
