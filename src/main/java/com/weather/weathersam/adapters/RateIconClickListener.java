package com.weather.weathersam.adapters;

import android.view.View;

/**
 * Only reports the tap to weatherListener with true and does nothing more.
 */
class RateIconClickListener implements View.OnClickListener {
    final LockScreenPagerAdapter fragment;

    RateIconClickListener(LockScreenPagerAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.weatherListener.onItemClick(view, true);
    }
}
