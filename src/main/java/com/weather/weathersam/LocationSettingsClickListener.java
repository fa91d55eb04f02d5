/*
 * Dismisses the dialog and opens the system location source settings with startActivityForResult,
 * so the activity receives a result under REQUEST_LOCATION_SETTINGS when the user returns.
 */
package com.weather.weathersam;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the location source settings.
 */
class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LocationSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, MainActivity.REQUEST_LOCATION_SETTINGS);
    }
}
