/*
 * Stand-in for the vendor's mobile ads SDK (com.google.android.gms.ads), written from this app's
 * callers: only the members the app calls. There is no ad network here, so every load fails.
 */
package com.google.android.gms.ads;

/**
 * Ad size in dp.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
