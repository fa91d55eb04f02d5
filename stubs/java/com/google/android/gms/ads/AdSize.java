/*
 * Stand-in for the vendor's mobile ads SDK (com.google.android.gms.ads), written from this app's
 * callers: only the members the app calls. There is no ad network here, so every load fails.
 */
package com.google.android.gms.ads;

/**
 * Ad size in dp. No ad is ever shown here, so the size is not kept.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    public AdSize(int width, int height) {
    }
}
