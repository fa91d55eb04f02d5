/*
 * On each touch, lets swipeRefreshLayout intercept gestures again; returning false leaves the
 * event for the view's own handling.
 */
package com.weather.weathersam.fragments;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final WeatherPageFragment fragment;

    ScrollTouchListener(WeatherPageFragment parent) {
        fragment = parent;
    }

    public boolean onTouch(View v, MotionEvent event) {
        fragment.swipeRefreshLayout
                .requestDisallowInterceptTouchEvent(false);

        return false;
    }
}
