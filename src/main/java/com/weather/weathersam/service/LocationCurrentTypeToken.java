package com.weather.weathersam.service;

import com.google.gson.reflect.TypeToken;
import com.weather.weathersam.models.CurrentLocation.CurrentLocation;

/**
 * Carries CurrentLocation as a Gson type for LocationService's geocode parsing.
 */
class LocationCurrentTypeToken extends TypeToken<CurrentLocation> {
    final LocationService service;

    LocationCurrentTypeToken(LocationService service) {
        this.service = service;
    }
}
