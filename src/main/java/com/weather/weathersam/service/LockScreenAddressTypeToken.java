/*
 * Subclassing TypeToken keeps Address as its runtime type argument, so getType() hands Gson that
 * type when parsing JSON.
 */
package com.weather.weathersam.service;

import com.google.gson.reflect.TypeToken;
import com.weather.weathersam.models.Location.Address;

/**
 * Type token for deserializing Address objects.
 */
class LockScreenAddressTypeToken extends TypeToken<Address> {
    final LockScreen service;

    LockScreenAddressTypeToken(LockScreen service) {
        this.service = service;
    }
}
