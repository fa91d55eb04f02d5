package com.weather.weathersam.adapters;

import com.weather.weathersam.weather.UnlockListener;

/**
 * Forwards refresh requests to lockScreenListener. When that listener is null, the refresh does
 * nothing.
 */
class RefreshCallbackImpl implements UnlockListener {
    final LockScreenPagerAdapter fragment;

    RefreshCallbackImpl(LockScreenPagerAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnlock() {
        if (fragment.lockScreenListener != null) {
            fragment.lockScreenListener.stopAndDestroy();
        }
    }
}
