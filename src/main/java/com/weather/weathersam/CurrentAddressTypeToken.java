/*
 * Captures Address as a Gson type token, so getType() returns the Address type when reading stored
 * JSON.
 */
package com.weather.weathersam;

import com.google.gson.reflect.TypeToken;
import com.weather.weathersam.models.Location.Address;

/**
 * Type token for deserializing Address objects.
 */
class CurrentAddressTypeToken extends TypeToken<Address> {
    final MainActivity activity;

    CurrentAddressTypeToken(MainActivity activity) {
        this.activity = activity;
    }
}
