/*
 * Stand-in for play-services-base's Api, written from this app's callers: only the token type of
 * LocationServices.API passed to GoogleApiClient.Builder.addApi.
 */
package com.google.android.gms.common.api;

public final class Api {
}
