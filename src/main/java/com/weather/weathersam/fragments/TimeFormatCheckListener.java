/*
 * Time-format toggle listener that acts only when built with remember true. It stores the state
 * under KEY_TIME_FORMAT, notifies the time-format listeners, updates widgets and, if the ongoing
 * toggle is on, schedules the notification again.
 */
package com.weather.weathersam.fragments;

import android.widget.CompoundButton;

import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.weather.notifier.TimeFormatChangeNotifier;

class TimeFormatCheckListener implements CompoundButton.OnCheckedChangeListener {
    TimeFormatCheckListener(DrawerSettingsFragment drawerSettingsFragment, boolean remember) {
        drawerFragment = drawerSettingsFragment;
        enabled = remember;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (enabled) {
            if (checked)
                PreferenceHelper.saveStringSPR("KEY_TIME_FORMAT", "true",
                        drawerFragment.getActivity());
            else
                PreferenceHelper.saveStringSPR("KEY_TIME_FORMAT", "false",
                        drawerFragment.getActivity());
            // The new value is saved and listeners are notified before the widget and notification
            // updates run, so both read the new format.
            TimeFormatChangeNotifier.notifyListeners();
            drawerFragment.updateWidget();
            if (drawerFragment.ongoingToggle.isChecked()) {
                drawerFragment.scheduleNotification();
            }
        }
    }

    final DrawerSettingsFragment drawerFragment;
    final boolean enabled;
}
