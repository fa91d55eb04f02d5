package com.weather.weathersam.adapters;

import android.view.View;

/**
 * Order: report the tap with false, dismiss the dialog, then send the unlock broadcast.
 */
class DismissClickListener implements View.OnClickListener {
    final LockScreenPagerAdapter fragment;
    final ForecastViews dialog;

    DismissClickListener(LockScreenPagerAdapter fragment, ForecastViews dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.weatherListener.onItemClick(view, false);
        dialog.dialog.dismiss();
        fragment.sendUnlockBroadcast();
    }
}
