package com.weather.weathersam;

import android.content.DialogInterface;

/**
 * Listener for the interstitial ad's dialog: closing it counts as closing the ad.
 */
class InterstitialDismissListener implements DialogInterface.OnDismissListener {
    final AdRetryListener listener;

    InterstitialDismissListener(AdRetryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onAdClosed();
    }
}
