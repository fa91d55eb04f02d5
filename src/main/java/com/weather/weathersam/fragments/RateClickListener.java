/*
 * When the bound view is clicked, opens this app's store listing through
 * AppLinkHelper.openAppInStore using the fragment's context.
 */
package com.weather.weathersam.fragments;

import android.view.View;

import com.weather.weathersam.util.AppLinkHelper;

class RateClickListener implements View.OnClickListener {
    final WeatherPageFragment fragment;

    RateClickListener(WeatherPageFragment parent) {
        fragment = parent;
    }

    public void onClick(View v) {
        AppLinkHelper.openAppInStore(fragment.getContext());
    }
}
