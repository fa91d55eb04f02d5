package com.weather.weathersam.models.weather;

import java.util.ArrayList;

/**
 * The daily block of a forecast; data holds one entry per day, today first.
 */
public class Daily {

    private ArrayList<DataDay> data = new ArrayList<>();

    public Daily() {
        super();
    }

    public ArrayList<DataDay> getData() {
        return data;
    }
}
