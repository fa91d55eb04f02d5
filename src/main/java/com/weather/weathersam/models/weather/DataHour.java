package com.weather.weathersam.models.weather;

import java.io.Serializable;

/**
 * One hour of the hourly forecast. Units as sent: time in epoch seconds, temperatures in °F, wind
 * speed in mph, bearing in degrees, precipitation intensity in inches per hour, pressure in mbar,
 * humidity and cloud cover as fractions from 0 to 1. Currently adds its summary to these.
 */
public class DataHour implements Serializable {

    private long time;
    private String icon;
    private double precipIntensity;
    private double temperature;
    private double apparentTemperature;
    private double dewPoint;
    private double humidity;
    private double pressure;
    private double windSpeed;
    private double windBearing;
    private double cloudCover;

    public DataHour() {
        super();
    }

    public long getTime() {
        return time;
    }

    public String getIcon() {
        return icon;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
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
