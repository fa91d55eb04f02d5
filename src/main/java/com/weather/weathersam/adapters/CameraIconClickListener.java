package com.weather.weathersam.adapters;

import android.view.View;

/**
 * Only reports the tap to weatherListener with true; nothing else changes here.
 */
class CameraIconClickListener implements View.OnClickListener {
    final LockScreenPagerAdapter fragment;

    CameraIconClickListener(LockScreenPagerAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.weatherListener.onItemClick(view, true);
    }
}
