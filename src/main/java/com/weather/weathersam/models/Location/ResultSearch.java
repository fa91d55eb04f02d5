package com.weather.weathersam.models.Location;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A geocoding answer: results is null when the JSON has no results list.
 */
public class ResultSearch implements Serializable {

    private ArrayList<Address> results;

    public ArrayList<Address> getResults() {
        return results;
    }
}
