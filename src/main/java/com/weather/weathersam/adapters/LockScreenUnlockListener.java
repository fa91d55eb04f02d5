package com.weather.weathersam.adapters;

import com.weather.weathersam.weather.UnlockListener;

/**
 * Stops the lock screen once the unlock bar is slid through. When lockScreenListener is null, the
 * unlock does nothing.
 */
class LockScreenUnlockListener implements UnlockListener {
    final LockScreenPagerAdapter adapter;

    LockScreenUnlockListener(LockScreenPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onUnlock() {
        if (adapter.lockScreenListener != null) {
            adapter.lockScreenListener.stopAndDestroy();
        }
    }
}
