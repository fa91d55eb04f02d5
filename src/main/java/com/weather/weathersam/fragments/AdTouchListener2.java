package com.weather.weathersam.fragments;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener2 implements View.OnTouchListener {
    final WeatherPageFragment fragment;

    AdTouchListener2(WeatherPageFragment parent) {
        fragment = parent;
    }

    /**
     * Opposite of AdTouchListener: it asks swipeRefreshLayout not to intercept this gesture.
     * Returning false still leaves the event unconsumed.
     */
    public boolean onTouch(View view, MotionEvent e) {
        fragment.swipeRefreshLayout
                .requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
