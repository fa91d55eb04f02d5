package com.weather.weathersam.models.Location;

import java.io.Serializable;

/**
 * A point in degrees, named lat and lng as in the geocoding JSON.
 */
public class Location implements Serializable {

    private double lat;
    private double lng;

    public Location() {
        super();
    }

    public Location(double lat, double lng) {
        super();
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
