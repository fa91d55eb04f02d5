/*
 * Subclassing TypeToken keeps Address as the type argument at runtime, so getType() gives Gson
 * that type for fromJson.
 */
package com.weather.weathersam.service;

import com.google.gson.reflect.TypeToken;
import com.weather.weathersam.models.Location.Address;

/**
 * Type token for deserializing Address objects.
 */
class AlarmAddressTypeToken extends TypeToken<Address> {
    final AlarmService service;

    AlarmAddressTypeToken(AlarmService service) {
        this.service = service;
    }
}
