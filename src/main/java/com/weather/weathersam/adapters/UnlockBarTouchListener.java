package com.weather.weathersam.adapters;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports every touch to the adapter's lock screen listener; returning false leaves the event
 * unconsumed.
 */
class UnlockBarTouchListener implements View.OnTouchListener {
    final LockScreenPagerAdapter activity;

    UnlockBarTouchListener(LockScreenPagerAdapter activity2) {
        this.activity = activity2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.lockScreenListener.disallowSwipeIntercept();
        return false;
    }
}
