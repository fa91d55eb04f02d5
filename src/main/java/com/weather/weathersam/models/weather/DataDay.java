/*
 * Holds one day of forecast values with getters only and no setters, so its state comes solely
 * from the fields Gson fills by matching their names to the JSON keys.
 */
package com.weather.weathersam.models.weather;

import java.io.Serializable;

/**
 * One day of the daily forecast, in the same units as Currently; sunrise and sunset are epoch
 * seconds.
 */
public class DataDay implements Serializable {

    /**
     * Start of the day in epoch seconds, so multiply by 1000 before using it as a Java millisecond
     * time, for example 1500000000 becomes 1500000000000.
     */
    private long time;
    private String icon;
    private long sunriseTime;
    private long sunsetTime;
    private double precipIntensity;
    private double temperatureMin;
    private double temperatureMax;
    /**
     * Only the day's apparent maximum is kept; a key absent from the JSON leaves this and any
     * other number at 0.0.
     */
    private double apparentTemperatureMax;
    private double dewPoint;
    private double humidity;
    private double pressure;
    private double windSpeed;
    private double windBearing;
    private double cloudCover;

    /**
     * Gson can call this no-argument constructor before it sets the fields.
     */
    public DataDay() {
        super();
    }

    public long getTime() {
        return time;
    }

    public String getIcon() {
        return icon;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public double getApparentTemperatureMax() {
        return apparentTemperatureMax;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getPressure() {
        return pressure;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public double getCloudCover() {
        return cloudCover;
    }
}
