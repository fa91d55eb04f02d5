/*
 * Handles the current-location switch. It marks the activity's address list as changed and saves
 * the choice under KEY_CURRENT_LOCATION while mirroring it in currentLocationEnabled. It then
 * refreshes the widget and calls startNotificationService, both after the preference is written.
 */
package com.weather.weathersam.activities;

import android.widget.CompoundButton;

import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.util.AppUtils;

class CurrentLocationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MyLocationActivity activity;

    CurrentLocationToggleListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.addressesChanged = true;

        // Both branches differ only in the boolean written to the preference and to the field.
        if (isChecked) {
            PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, activity.getActivityContext());
            activity.currentLocationEnabled = true;
        } else {
            PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", false, activity.getActivityContext());
            activity.currentLocationEnabled = false;
        }


        AppUtils.refreshWidget(activity.getActivityContext());

        activity.startNotificationService();

    }
}
