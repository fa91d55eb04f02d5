/*
 * Checked-change listener for the distance toggle. Only when the remember flag given at
 * construction is true does it store the new state as "true" or "false" under KEY_DISTANCE and
 * then notify the distance listeners.
 */
package com.weather.weathersam.fragments;

import android.widget.CompoundButton;

import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.weather.notifier.DistanceChangeNotifier;

class DistanceCheckListener implements CompoundButton.OnCheckedChangeListener {
    DistanceCheckListener(DrawerSettingsFragment drawerSettingsFragment, boolean remember) {
        drawerFragment = drawerSettingsFragment;
        enabled = remember;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (enabled) {
            if (checked)
                PreferenceHelper.saveStringSPR("KEY_DISTANCE", "true",
                        drawerFragment.getActivity());
            else
                PreferenceHelper.saveStringSPR("KEY_DISTANCE", "false",
                        drawerFragment.getActivity());
            // Runs after the save, so listeners that re-read KEY_DISTANCE see the new value.
            DistanceChangeNotifier.notifyListeners();
        }
    }

    final DrawerSettingsFragment drawerFragment;
    final boolean enabled;
}
