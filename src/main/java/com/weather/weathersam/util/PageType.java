/*
 * Lists the three page kinds named by its constants.
 */
package com.weather.weathersam.util;

public enum PageType {
    HOME,
    MANAGER_LOCATION,
    WEATHER_FORECAST
}
