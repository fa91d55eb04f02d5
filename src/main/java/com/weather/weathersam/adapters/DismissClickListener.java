/*
 * On tap, reports the view with false to weatherListener, dismisses the dialog held by the given
 * ForecastViews, and then asks the adapter to send its unlock broadcast, in that order.
 */
package com.weather.weathersam.adapters;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final LockScreenPagerAdapter adapter;
    final ForecastViews views;

    DismissClickListener(LockScreenPagerAdapter adapter, ForecastViews views) {
        this.adapter = adapter;
        this.views = views;
    }

    @Override
    public void onClick(View view) {
        adapter.weatherListener.onItemClick(view, false);
        views.dialog.dismiss();
        adapter.sendUnlockBroadcast();
    }
}
