/*
 * Subclassing TypeToken keeps Address as the type argument at runtime, so getType() gives Gson
 * exactly that type for fromJson.
 */
package com.weather.weathersam.service;

import com.google.gson.reflect.TypeToken;
import com.weather.weathersam.models.Location.Address;

/**
 * Type token for deserializing Address objects.
 */
class NotificationAddressTypeToken extends TypeToken<Address> {
    final NotificationService service;

    NotificationAddressTypeToken(NotificationService service) {
        this.service = service;
    }
}
