package com.weather.weathersam;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener with retry logic for interstitial ad.
 */
class AdRetryListener extends AdListener {
    final MainActivity activity;

    AdRetryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.giftIcon.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }

    @Override
    public void onAdClosed() {
        activity.giftIcon.setVisibility(View.GONE);
        // A closed ad resets the retry count and preloads the next one.
        activity.adRetryCount = 0;
        activity.loadInterstitialAd();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.giftIcon.setVisibility(View.GONE);
        // Failures at counts 0, 1 and 2 retry, and the fourth failure resets to 0 without loading.
        if (activity.adRetryCount < 3) {
            activity.loadInterstitialAd();
            activity.adRetryCount++;
        } else {
            activity.adRetryCount = 0;
        }
    }
}
