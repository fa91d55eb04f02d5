package com.weather.weathersam.models;

import java.io.Serializable;

/**
 * A serializable city record: address, search, city and country names that start empty, latitude
 * and longitude that start at 0, and a selected flag that starts false.
 */
public class FamousCity implements Serializable {

    public String address_name = "";
    public String search_name = "";
    public String city_name = "";
    public String country_name = "";
    public double latitude = 0;
    public double longitude = 0;
    public boolean selected = false;

    public FamousCity() {
        super();
    }

}
