/*
 * A serializable place whose latitude and longitude are strings that default to "0", plus a full
 * and a short address name.
 */
package com.weather.weathersam.models;

import java.io.Serializable;

public class GeoPlace implements Serializable {

    public String latitude = "0";
    public String longitude = "0";
    public String full_address_name = "";
    public String short_address_name = "";

    public GeoPlace() {
        super();
    }

}
