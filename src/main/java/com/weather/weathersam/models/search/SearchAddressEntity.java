package com.weather.weathersam.models.search;

import java.io.Serializable;

/**
 * A serializable search hit: an address name, a country name, and a latitude and longitude that
 * default to 0.
 */
public class SearchAddressEntity  implements Serializable {

    public String address_name = "";
    public String country_name = "";
    public double latitude = 0;
    public double longitude = 0;

    public SearchAddressEntity() {
    }

}
