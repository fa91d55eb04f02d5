package com.weather.weathersam.adapters;

import com.google.android.gms.ads.AdListener;

/**
 * Forwards ad-opened events to actionListener after the base AdListener handling.
 */
class AdOpenedTrackingListener extends AdListener {
    final LockScreenPagerAdapter fragment;

    AdOpenedTrackingListener(LockScreenPagerAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        fragment.actionListener.onChange();
    }
}
