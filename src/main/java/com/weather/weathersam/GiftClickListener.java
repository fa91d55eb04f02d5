/*
 * Handles a tap: with a network it shows the interstitial ad, and without one it falls back to the
 * activity's network check or settings prompt.
 */
package com.weather.weathersam;

import android.view.View;

import com.weather.weathersam.util.AppUtils;

/**
 * Shows the interstitial ad when the network is available.
 */
class GiftClickListener implements View.OnClickListener {
    final MainActivity activity;

    GiftClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(activity.getContext())) {
            activity.showInterstitialAd();
        } else {
            activity.checkNetworkOrOpenSettings();
        }
    }
}
