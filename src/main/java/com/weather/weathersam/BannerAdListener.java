/*
 * Reacts to banner ad results by showing or hiding the shared static banner view. A successful
 * load also refreshes the current page and only then requests the second ad, so a failed banner
 * never triggers that request from here.
 */
package com.weather.weathersam;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.weather.weathersam.weather.WeatherConstants;

/**
 * Ad listener for banner ad.
 */
class BannerAdListener extends AdListener {
    final MainActivity activity;

    BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        WeatherConstants.bannerAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        WeatherConstants.bannerAdView.setVisibility(View.VISIBLE);
        activity.updateCurrentPage();
        activity.loadSecondAd();
    }
}
