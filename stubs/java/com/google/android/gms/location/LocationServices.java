/*
 * Stand-in for play-services-location's LocationServices, written from this app's callers (only
 * LocationService): the API token and FusedLocationApi, which here hands on to Android's
 * LocationManager.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
