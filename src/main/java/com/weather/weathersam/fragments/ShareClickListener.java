/*
 * When the bound view is clicked, starts app sharing through AppLinkHelper.shareApp using the
 * fragment's activity.
 */
package com.weather.weathersam.fragments;

import android.view.View;

import com.weather.weathersam.util.AppLinkHelper;

class ShareClickListener implements View.OnClickListener {
    final WeatherPageFragment fragment;

    ShareClickListener(WeatherPageFragment parent) {
        fragment = parent;
    }

    public void onClick(View v) {
        AppLinkHelper.shareApp(fragment.getActivity());
    }
}
