/*
 * Holds a temperature and a wind-speed setting as strings; they default to "C" and "Kmh" unless
 * the two-argument constructor replaces them.
 */
package com.weather.weathersam.models;

public class AppSettings {
    public String temperature = "C";
    public String windSpeed = "Kmh";

    public AppSettings() {
    }

    public AppSettings(String temperature, String windSpeed) {
        super();
        this.temperature = temperature;
        this.windSpeed = windSpeed;
    }
}
