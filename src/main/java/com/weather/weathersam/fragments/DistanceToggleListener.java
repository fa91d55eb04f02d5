/*
 * Saves the distance-unit switch as the string "true" or "false" under KEY_DISTANCE, then notifies
 * every registered distance listener.
 */
package com.weather.weathersam.fragments;

import android.widget.CompoundButton;

import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.weather.WeatherConstants;

class DistanceToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment fragment;
    final boolean fromUser;

    DistanceToggleListener(NavigationDrawerFragment parent, boolean userAction) {
        fragment = parent;
        fromUser = userAction;
    }

    public void onCheckedChanged(CompoundButton myCheckbox, boolean myChecked) {
        // When fromUser is false, each change is ignored: nothing is saved and no listener is
        // notified.
        if (fromUser) {
            if (myChecked) {
                PreferenceHelper.saveStringSPR("KEY_DISTANCE", "true", fragment.getActivity());

            } else {
                PreferenceHelper.saveStringSPR("KEY_DISTANCE", "false", fragment.getActivity());
            }

            WeatherConstants.distanceListeners.notifyListeners();
        }
    }
}
