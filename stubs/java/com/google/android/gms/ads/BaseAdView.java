/*
 * Stand-in for the vendor's mobile ads SDK (com.google.android.gms.ads), written from this app's
 * callers: only the members the app calls. There is no ad network here, so every load fails.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Common part of the ad views. A load reports "no fill" to the listener on the main thread.
 */
public abstract class BaseAdView extends FrameLayout {

    /** The SDK's error code for "no ad to show". */
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    BaseAdView(Context context) {
        super(context);
    }

    /**
     * Size and unit id only matter to an ad network; every load fails here, so neither is kept.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener set when the result arrives gets it.
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
