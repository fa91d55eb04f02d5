package com.weather.weathersam.radar;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.weather.weathersam.weather.WeatherConstants;

class RadarAdListener extends AdListener {
    final RadarActivity activity;

    RadarAdListener(RadarActivity radarActivity) {
        this.activity = radarActivity;
    }

    /**
     * Both callbacks apply the new height before storing it in adLoadProgress, so updateDimensions
     * compares against the previous height.
     */
    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        RadarActivity.applyAdHeight(this.activity, 0);
        this.activity.adLoadProgress = 0;
        WeatherConstants.bannerAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        RadarActivity.applyAdHeight(this.activity, 50);
        this.activity.adLoadProgress = 50;
        WeatherConstants.bannerAdView.setVisibility(View.VISIBLE);
    }
}
