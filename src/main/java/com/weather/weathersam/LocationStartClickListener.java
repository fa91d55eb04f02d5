/*
 * Starts current-location detection, checking network, then location permission, then GPS. A
 * missing network shows the network dialog, and a missing permission requests it.
 */
package com.weather.weathersam;

import android.content.Intent;
import android.view.View;

import com.weather.weathersam.service.LocationService;
import com.weather.weathersam.util.AppUtils;

/**
 * Listener for the location start button.
 */
class LocationStartClickListener implements View.OnClickListener {
    final MainActivity activity;

    LocationStartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clears the widget flag first, even when a later check fails.
        activity.hasWidget = false;
        if (AppUtils.isNetworkAvailable(activity)) {
            if (activity.hasLocationPermission()) {
                // The service starts before the GPS check, so it runs even when GPS is off and the
                // settings dialog appears instead of progress.
                activity.startService(new Intent(activity, LocationService.class));

                if (activity.isGpsEnabled()) {
                    activity.showProgressDialog(activity.getString(R.string.alert_detecting_data));
                } else {
                    activity.showGpsSettingsDialog();
                }
            } else {
                activity.requestLocationPermission();
            }
        } else {
            activity.showNetworkNotFoundDialog();
        }
    }
}
