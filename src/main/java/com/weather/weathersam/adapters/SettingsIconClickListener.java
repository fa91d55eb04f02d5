package com.weather.weathersam.adapters;

import android.view.View;

/**
 * Reports the tap with true first, then opens the settings dialog for the given ForecastViews.
 */
class SettingsIconClickListener implements View.OnClickListener {
    final LockScreenPagerAdapter fragment;
    final ForecastViews dialog;

    SettingsIconClickListener(LockScreenPagerAdapter fragment, ForecastViews dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.weatherListener.onItemClick(view, true);
        fragment.showSettingsDialog(dialog, view);
    }
}
