/*
 * Stand-in for play-services-location's LocationListener, written from this app's callers (only
 * LocationService). The served package needs the Google Play services app on the device, which is
 * not here.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
