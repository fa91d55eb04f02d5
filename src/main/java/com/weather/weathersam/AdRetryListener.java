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
        activity.pageIndex = 0;
        activity.loadInterstitialAd();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.giftIcon.setVisibility(View.GONE);
        // pageIndex is used here as a retry count: failures at 0, 1 and 2 retry, and the fourth
        // failure resets to 0 without loading.
        if (activity.pageIndex < 3) {
            activity.loadInterstitialAd();
            activity.pageIndex++;
        } else {
            activity.pageIndex = 0;
        }
    }
}
