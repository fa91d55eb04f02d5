/*
 * Holds a minimum and a maximum temperature as ints; the constructor sets them and the fields stay
 * public.
 */
package com.weather.weathersam.models.radar;

public class RadarModel {
    public int minTemperature;
    public int maxTemperature;

    public RadarModel(int minTemperature, int maxTemperature) {
        this.minTemperature = minTemperature;
        this.maxTemperature = maxTemperature;
    }
}
