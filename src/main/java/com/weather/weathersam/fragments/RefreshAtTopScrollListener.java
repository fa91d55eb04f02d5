/*
 * Enables swipeRefreshLayout only while scrollWeather is at scrollY 0. Any other offset, even
 * scrollY 1, disables it until the view returns to the top.
 */
package com.weather.weathersam.fragments;

import android.view.ViewTreeObserver;

class RefreshAtTopScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final WeatherPageFragment fragment;

    RefreshAtTopScrollListener(WeatherPageFragment parent) {
        fragment = parent;
    }

    public void onScrollChanged() {

        int scrollY = fragment.scrollWeather.getScrollY();
        if (scrollY == 0) {
            fragment.swipeRefreshLayout.setEnabled(true);
        } else {
            fragment.swipeRefreshLayout.setEnabled(false);
        }
    }
}
