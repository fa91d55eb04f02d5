/*
 * Stand-in for play-services-base's GoogleApiAvailability, written from this app's callers (only
 * LocationService). The location stand-in works on Android's own LocationManager, so it is always
 * available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
