/*
 * Temperature toggle listener that acts only when built with remember true. It stores the state as
 * a string under KEY_TEMPERATURE, sets up the notification schedule again if the ongoing toggle is
 * on, and then notifies the temperature listeners.
 */
package com.weather.weathersam.fragments;

import android.widget.CompoundButton;

import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.weather.notifier.TemperatureChangeNotifier;

class TemperatureCheckListener implements CompoundButton.OnCheckedChangeListener {
    TemperatureCheckListener(DrawerSettingsFragment drawerSettingsFragment, boolean remember) {
        drawerFragment = drawerSettingsFragment;
        enabled = remember;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (enabled) {
            if (checked)
                PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "true",
                        drawerFragment.getActivity());
            else
                PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "false",
                        drawerFragment.getActivity());
            // Cancels before scheduling so the notification work is set up afresh after the
            // change.
            if (drawerFragment.ongoingToggle.isChecked()) {
                drawerFragment.cancelNotification();
                drawerFragment.scheduleNotification();
            }
            TemperatureChangeNotifier.notifyListeners();
        }
    }

    final DrawerSettingsFragment drawerFragment;
    final boolean enabled;
}
