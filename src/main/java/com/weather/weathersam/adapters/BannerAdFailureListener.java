/*
 * Toggles the shared static WeatherConstants.bannerAdContainer from the ad load callbacks: GONE
 * when loading fails and VISIBLE once an ad loads, so an empty banner slot is collapsed after a
 * failure.
 */
package com.weather.weathersam.adapters;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.weather.weathersam.weather.WeatherConstants;

class BannerAdFailureListener extends AdListener {
    final LockScreenPagerAdapter adapter;

    BannerAdFailureListener(LockScreenPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        super.onAdFailedToLoad(error);
        WeatherConstants.bannerAdContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        WeatherConstants.bannerAdContainer.setVisibility(View.VISIBLE);
    }
}
