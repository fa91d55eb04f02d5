/*
 * Ad listener that fits the radar map to the banner outcome. A failed load sizes the map for no
 * banner and hides it; a loaded ad sizes it for a 50 dp banner and shows it.
 */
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
     * Both callbacks apply the new height before storing it in appliedAdHeight, so updateDimensions
     * compares against the previous height.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        this.activity.updateDimensions(0);
        this.activity.appliedAdHeight = 0;
        // Acts on the static WeatherConstants.bannerAdView, the view createBannerAd stored last.
        WeatherConstants.bannerAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.activity.updateDimensions(50);
        this.activity.appliedAdHeight = 50;
        WeatherConstants.bannerAdView.setVisibility(View.VISIBLE);
    }
}
