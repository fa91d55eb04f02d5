/*
 * On any touch of the unlock bar, asks the adapter's lockScreenListener to stop swipes from being
 * intercepted. Returning false leaves the touch unconsumed, so the view still handles it itself.
 */
package com.weather.weathersam.adapters;

import android.view.MotionEvent;
import android.view.View;

class UnlockBarTouchListener implements View.OnTouchListener {
    final LockScreenPagerAdapter adapter;

    UnlockBarTouchListener(LockScreenPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.adapter.lockScreenListener.disallowSwipeIntercept();
        return false;
    }
}
