package com.weather.weathersam.adapters;

import com.weather.weathersam.weather.RefreshCallback;

/**
 * Forwards refresh requests to lockScreenListener. When that listener is null, the refresh does
 * nothing.
 */
class RefreshCallbackImpl implements RefreshCallback {
    final LockScreenPagerAdapter fragment;

    RefreshCallbackImpl(LockScreenPagerAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.lockScreenListener != null) {
            fragment.lockScreenListener.stopAndDestroy();
        }
    }
}
