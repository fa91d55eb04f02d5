package com.weather.weathersam.adapters;

import android.view.View;

/**
 * Reports the tap with true first, then opens the settings dialog for the given ForecastViews.
 */
class SettingsIconClickListener implements View.OnClickListener {
    final LockScreenPagerAdapter adapter;
    final ForecastViews views;

    SettingsIconClickListener(LockScreenPagerAdapter adapter, ForecastViews views) {
        this.adapter = adapter;
        this.views = views;
    }

    @Override
    public void onClick(View view) {
        adapter.weatherListener.onItemClick(view, true);
        adapter.showSettingsDialog(views, view);
    }
}
