/*
 * Sets the shared static userTouched flag on every touch event. Switch listeners use it to tell a
 * change made by the user from one made by code.
 */
package com.weather.weathersam.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.weather.weathersam.weather.WeatherConstants;

class TouchFlagListener implements View.OnTouchListener {
    final NavigationDrawerFragment drawerFragment;

    TouchFlagListener(NavigationDrawerFragment fragment) {
        this.drawerFragment = fragment;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        WeatherConstants.userTouched = true;
        // Returning false leaves the event unconsumed, so the view still handles the touch as
        // usual.
        return false;
    }
}
