package com.weather.weathersam.fragments;

import android.view.View;

class LocationClickListener implements View.OnClickListener {
    final WeatherPageFragment fragment;

    LocationClickListener(WeatherPageFragment parent) {
        fragment = parent;
    }

    /**
     * Delegates to hostActivity.openMyLocations(). The clicked view is not used.
     */
    public void onClick(View view) {
        fragment.hostActivity.openMyLocations();
    }
}
