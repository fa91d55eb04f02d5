package com.weather.weathersam.fragments;

import android.view.MotionEvent;
import android.view.View;

class BlockRefreshInterceptListener implements View.OnTouchListener {
    final WeatherPageFragment fragment;

    BlockRefreshInterceptListener(WeatherPageFragment parent) {
        fragment = parent;
    }

    /**
     * Opposite of AllowRefreshInterceptListener: it asks swipeRefreshLayout not to intercept this
     * gesture. Returning false still leaves the event unconsumed.
     */
    public boolean onTouch(View view, MotionEvent e) {
        fragment.swipeRefreshLayout
                .requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
