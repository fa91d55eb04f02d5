package com.weather.weathersam.models;

/**
 * The place of this device's IP address, as the IP lookup answers it.
 */
public class LocationNetwork {

    private String city;
    private String country;
    private double latitude;
    private double longitude;

    public LocationNetwork() {
        super();
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
