package com.weather.weathersam.adapters;

import android.view.View;

/**
 * Order: report the tap with false, dismiss the dialog, then send the unlock broadcast.
 */
class DismissClickListener implements View.OnClickListener {
    final LockScreenPagerAdapter adapter;
    final ForecastViews dialog;

    DismissClickListener(LockScreenPagerAdapter adapter, ForecastViews dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        adapter.weatherListener.onItemClick(view, false);
        dialog.dialog.dismiss();
        adapter.sendUnlockBroadcast();
    }
}
