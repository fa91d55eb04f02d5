/*
 * Saves the temperature-unit switch as "true" or "false" under KEY_TEMPERATURE. It then
 * reschedules the notification if that is on and notifies every temperature listener. When
 * userAction was false, the listener does nothing.
 */
package com.weather.weathersam.fragments;

import android.widget.CompoundButton;

import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.weather.WeatherConstants;

class TemperatureToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment fragment;
    final boolean fromUser;

    TemperatureToggleListener(NavigationDrawerFragment parent, boolean userAction) {
        fragment = parent;
        fromUser = userAction;
    }

    public void onCheckedChanged(CompoundButton myCheckbox, boolean myChecked) {
        if (fromUser) {
            if (myChecked) {
                PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "true",  fragment.getActivity());

            } else {
                PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "false", fragment.getActivity());
            }

            // Cancelling and then scheduling again recreates an active notification after the unit
            // change.
            if (fragment.notificationToggle.isChecked()) {
                fragment.cancelNotification();
                fragment.scheduleNotification();
            }
            WeatherConstants.temperatureListeners.notifyListeners();
        }
    }
}
