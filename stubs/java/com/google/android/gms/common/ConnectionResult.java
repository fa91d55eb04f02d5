/*
 * Stand-in for play-services-base's ConnectionResult, written from this app's callers (only
 * LocationService): the result code SUCCESS and the type handed to onConnectionFailed. The served
 * package needs the Google Play services app on the device, which is not here.
 */
package com.google.android.gms.common;

/**
 * Outcome of a connection attempt.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
