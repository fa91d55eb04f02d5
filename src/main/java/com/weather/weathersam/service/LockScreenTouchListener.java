package com.weather.weathersam.service;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the page indicator keeps the pager's parents from taking the gesture. Returning
 * false leaves the event to the view.
 */
class LockScreenTouchListener implements View.OnTouchListener {
    final LockScreen service;

    LockScreenTouchListener(LockScreen service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        service.disallowSwipeIntercept();
        return false;
    }
}
