package com.weather.weathersam;

import com.google.gson.reflect.TypeToken;
import com.weather.weathersam.models.Location.Address;

/**
 * Type token for deserializing Address from SharedPreferences.
 * Used in LocationStatusReceiver for location address deserialization.
 */
class LocationAddressTypeToken extends TypeToken<Address> {
    /**
     * Built inside LocationStatusReceiver. getType() returns Address for reading
     * KEY_OBJECT_ADDRESS.
     */
    final LocationStatusReceiver receiver;

    LocationAddressTypeToken(LocationStatusReceiver receiver) {
        this.receiver = receiver;
    }
}
