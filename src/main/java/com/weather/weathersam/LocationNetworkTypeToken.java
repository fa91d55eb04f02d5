/*
 * Captures LocationNetwork as a Gson type token, so getType() returns that type for deserializing
 * stored JSON.
 */
package com.weather.weathersam;

import com.google.gson.reflect.TypeToken;
import com.weather.weathersam.models.LocationNetwork;

/**
 * Type token for deserializing LocationNetwork objects.
 */
class LocationNetworkTypeToken extends TypeToken<LocationNetwork> {
    final MainActivity activity;

    LocationNetworkTypeToken(MainActivity activity) {
        this.activity = activity;
    }
}
