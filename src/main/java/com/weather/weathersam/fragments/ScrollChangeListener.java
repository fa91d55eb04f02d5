/*
 * Keeps swipeRefreshLayout enabled only while scrollWeather is at scrollY 0. At any other offset,
 * such as 120, the refresh gesture stays off until the view is back at the top.
 */
package com.weather.weathersam.fragments;

import android.view.ViewTreeObserver;

class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    final WeatherPageFragment fragment;

    ScrollChangeListener(WeatherPageFragment parent) {
        fragment = parent;
    }

    public void onScrollChanged() {

        int scY = fragment.scrollWeather.getScrollY();
        if (scY == 0) {
            fragment.swipeRefreshLayout.setEnabled(true);
        } else {
            fragment.swipeRefreshLayout.setEnabled(false);
        }
    }
}
