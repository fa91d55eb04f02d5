package com.weather.weathersam;

import com.google.gson.reflect.TypeToken;
import com.weather.weathersam.models.Location.Address;

/**
 * Type token for deserializing Address from SharedPreferences.
 * Used in ConnectivityReceiver for location address deserialization.
 */
class LocationAddressTypeToken extends TypeToken<Address> {
    /**
     * Built inside ConnectivityReceiver. getType() returns Address for reading
     * KEY_OBJECT_ADDRESS.
     */
    final ConnectivityReceiver receiver;

    LocationAddressTypeToken(ConnectivityReceiver receiver) {
        this.receiver = receiver;
    }
}
