/*
 * Handles the daily-notification toggle. When the notification checker reports notifications
 * enabled, checking schedules the daily alarms and stores "true" under KEY_NOTIFICATION, and
 * unchecking cancels them and stores "false".
 */
package com.weather.weathersam.fragments;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.weather.weathersam.R;
import com.weather.weathersam.database.PreferenceHelper;

class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    NotificationCheckListener(DrawerSettingsFragment drawerSettingsFragment) {
        drawerFragment = drawerSettingsFragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (drawerFragment.notificationChecker.isNotificationEnabled()) {
            if (checked) {
                drawerFragment.scheduleDailyAlarms();
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "true", drawerFragment.getActivity());
            } else {
                drawerFragment.cancelDailyAlarms();
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "false", drawerFragment.getActivity());
            }
        } else {
            // With notifications disabled nothing is scheduled or saved; a toast asks the user to
            // enable them.
            Toast.makeText(drawerFragment.getActivity(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
        }
    }

    final DrawerSettingsFragment drawerFragment;
}
