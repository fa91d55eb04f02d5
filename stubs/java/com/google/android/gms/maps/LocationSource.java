/*
 * Stand-in for the vendor's Google Maps API type (play-services-maps), written from this app's
 * callers: the app uses only the nested listener interface.
 */
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
