/*
 * Ad listener tied to one native ad view that shows the view once an ad loads and sets it GONE
 * when loading fails, so a failed exit ad takes no space.
 */
package com.weather.weathersam.util;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NativeExpressAdView;

final class ExitAdListener extends AdListener {
    final NativeExpressAdView adView;
    ExitAdListener(NativeExpressAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adView.setVisibility(View.VISIBLE);
    }
}
