/*
 * Stand-in for play-services-location's FusedLocationProviderApi, written from this app's callers
 * (only LocationService calls requestLocationUpdates). There is no Play services app here, so the
 * request goes to Android's LocationManager: the GPS provider (high accuracy only) and the network
 * provider, those of the two that exist, on the main looper; the listener is removed after the
 * request's number of updates, or when the client disconnects.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        final LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        List<String> available = manager.getAllProviders();
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY && available.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (available.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        final int numUpdates = request.getNumUpdates();
        // One forwarding listener per provider (a LocationManager listener serves one provider),
        // sharing the count of updates handed on.
        final int[] delivered = {0};
        final List<android.location.LocationListener> forwards = new ArrayList<>();
        for (String provider : providers) {
            android.location.LocationListener forward = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (delivered[0] >= numUpdates) {
                        return;
                    }
                    delivered[0]++;
                    if (delivered[0] >= numUpdates) {
                        for (android.location.LocationListener each : forwards) {
                            manager.removeUpdates(each);
                            client.unregisterLocationListener(each);
                        }
                    }
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            forwards.add(forward);
            client.registerLocationListener(forward);
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, forward, Looper.getMainLooper());
        }
    }
}
