package com.weather.weathersam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by LocationService for PROVIDERS_CHANGED. With GPS on it reconnects for a fresh fix;
 * otherwise it resolves the last fix, if there is one.
 */
class LocationStateReceiver extends BroadcastReceiver {
    final LocationService service;

    LocationStateReceiver(LocationService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service.isGpsEnabled()) {
            service.connectApi();
        } else {
            service.retryAddressIfLocated();
        }
    }
}
