/*
 * Shows or hides the shared static WeatherConstants.adContainer according to how the ad load ends:
 * a failed load sets it GONE and a successful load sets it VISIBLE, each after the base AdListener
 * call.
 */
package com.weather.weathersam.adapters;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.weather.weathersam.weather.WeatherConstants;

class AdVisibilityListener extends AdListener {
    final LockScreenPagerAdapter adapter;

    AdVisibilityListener(LockScreenPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        super.onAdFailedToLoad(error);
        WeatherConstants.adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        WeatherConstants.adContainer.setVisibility(View.VISIBLE);
    }
}
