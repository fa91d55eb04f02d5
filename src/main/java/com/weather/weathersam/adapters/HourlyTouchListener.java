/*
 * On every touch event, passes the view and the position fixed at construction to the adapter's
 * touchCallback, then returns false so the event still reaches click handling.
 */
package com.weather.weathersam.adapters;

import android.view.MotionEvent;
import android.view.View;

class HourlyTouchListener implements View.OnTouchListener {
    final HourlyForecastAdapter adapter;
    final int position;

    HourlyTouchListener(HourlyForecastAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        adapter.touchCallback.onItemTouch(view, position);
        return false;
    }
}
