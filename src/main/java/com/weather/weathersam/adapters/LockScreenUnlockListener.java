package com.weather.weathersam.adapters;

import com.weather.weathersam.weather.UnlockListener;

/**
 * Stops the lock screen once the unlock bar is slid through. When lockScreenListener is null, the
 * unlock does nothing.
 */
class LockScreenUnlockListener implements UnlockListener {
    final LockScreenPagerAdapter fragment;

    LockScreenUnlockListener(LockScreenPagerAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnlock() {
        if (fragment.lockScreenListener != null) {
            fragment.lockScreenListener.stopAndDestroy();
        }
    }
}
