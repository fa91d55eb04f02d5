package com.weather.weathersam.models.Location;

import java.io.Serializable;

/**
 * The geometry of a geocoding result; only its location point is kept.
 */
public class Geometry implements Serializable {

    private Location location;

    public Geometry() {
        super();
    }

    public Geometry(Location location) {
        super();
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
