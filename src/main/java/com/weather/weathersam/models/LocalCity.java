package com.weather.weathersam.models;

import java.io.Serializable;

/**
 * A serializable city record with the same fields and defaults as FamousCity: four name strings,
 * two double coordinates and a selected flag.
 */
public class LocalCity implements Serializable {

    public String address_name = "";
    public String search_name = "";
    public String city_name = "";
    public String country_name = "";
    public double latitude = 0;
    public double longitude = 0;
    public boolean selected = false;

    public LocalCity() {
        super();
    }

}
