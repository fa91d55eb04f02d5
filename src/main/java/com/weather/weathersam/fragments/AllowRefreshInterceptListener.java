/*
 * A touch listener that lets swipeRefreshLayout intercept gestures again on every touch, and
 * returns false so the touched view still gets the event.
 */
package com.weather.weathersam.fragments;

import android.view.MotionEvent;
import android.view.View;

class AllowRefreshInterceptListener implements View.OnTouchListener {
    final WeatherPageFragment fragment;

    AllowRefreshInterceptListener(WeatherPageFragment parent) {
        fragment = parent;
    }

    public boolean onTouch(View v, MotionEvent event) {

        fragment.swipeRefreshLayout
                .requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
