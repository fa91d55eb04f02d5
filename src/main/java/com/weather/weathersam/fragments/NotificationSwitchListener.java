/*
 * Handles the daily alert switch. While the app may post notifications, checking it schedules the
 * alarms and stores "true", and unchecking cancels them and stores "false". Otherwise the change
 * only shows a hint.
 */
package com.weather.weathersam.fragments;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.weather.weathersam.R;
import com.weather.weathersam.database.PreferenceHelper;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment drawerFragment;

    NotificationSwitchListener(NavigationDrawerFragment fragment) {
        this.drawerFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.drawerFragment.notificationChecker.isNotificationEnabled()) {
            if (isChecked) {
                this.drawerFragment.scheduleAlarms();
                // The setting is stored as a string, not a boolean, matching how it is read back
                // with parseBoolean.
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "true", this.drawerFragment.getActivity());
                return;
            }
            this.drawerFragment.cancelAlarms();
            PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "false", this.drawerFragment.getActivity());
            return;
        }
        // On this path nothing is scheduled or saved, but the switch keeps the state it was just
        // given.
        Toast.makeText(this.drawerFragment.getActivity(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
    }
}
