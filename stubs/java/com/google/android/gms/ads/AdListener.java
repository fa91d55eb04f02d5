/*
 * Stand-in for the vendor's mobile ads SDK (com.google.android.gms.ads), written from this app's
 * callers: only the members the app calls. There is no ad network here, so every load fails.
 */
package com.google.android.gms.ads;

/**
 * Ad events; subclasses override the ones they need.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
