/*
 * Reacts to interstitial ad results by showing or hiding the shared static interstitial view. A
 * successful load also asks the daily and hourly fragments to load their own ads.
 */
package com.weather.weathersam;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.weather.weathersam.weather.WeatherConstants;

/**
 * Ad listener for interstitial ad.
 */
class InterstitialAdListener extends AdListener {
    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        WeatherConstants.interstitialAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        WeatherConstants.interstitialAdView.setVisibility(View.VISIBLE);
        // Either fragment may not exist yet, so each is checked for null before its ads are
        // loaded.
        if (activity.dailyFragment != null) {
            activity.dailyFragment.loadAds();
        }
        if (activity.hourlyFragment != null) {
            activity.hourlyFragment.loadAds();
        }
    }
}
