package com.weather.weathersam.models.CurrentLocation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One reverse-geocoding result: the full address text plus its named parts.
 */
public class AddressLocation implements Serializable {

    private String formatted_address;
    public ArrayList<Components> address_components = new ArrayList<Components>();

    public String getFormatted_address() {
        return formatted_address;
    }
}
