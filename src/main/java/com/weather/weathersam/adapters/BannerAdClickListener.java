/*
 * Reports a tap on the banner ad area to the adapter's weatherListener, passing the view and true
 * to onItemClick.
 */
package com.weather.weathersam.adapters;

import android.view.View;

class BannerAdClickListener implements View.OnClickListener {
    final LockScreenPagerAdapter adapter;

    BannerAdClickListener(LockScreenPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.weatherListener.onItemClick(view, true);
    }
}
