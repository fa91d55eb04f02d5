/*
 * When an ad opens, runs the base AdListener handling and then notifies the adapter's
 * actionListener through onChange.
 */
package com.weather.weathersam.adapters;

import com.google.android.gms.ads.AdListener;

class AdOpenedTrackingListener extends AdListener {
    final LockScreenPagerAdapter adapter;

    AdOpenedTrackingListener(LockScreenPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        adapter.actionListener.onChange();
    }
}
