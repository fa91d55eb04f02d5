package com.weather.weathersam.models.weather;

import java.util.ArrayList;

/**
 * The hourly block of a forecast; data holds one entry per hour.
 */
public class Hourly {

    private ArrayList<DataHour> data = new ArrayList<>();

    public Hourly() {
        super();
    }

    public ArrayList<DataHour> getData() {
        return data;
    }
}
