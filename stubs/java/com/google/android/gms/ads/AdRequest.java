/*
 * Stand-in for the vendor's mobile ads SDK (com.google.android.gms.ads), written from this app's
 * callers: only the members the app calls. There is no ad network here, so every load fails.
 */
package com.google.android.gms.ads;

/**
 * An ad request; made with {@link Builder}.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
