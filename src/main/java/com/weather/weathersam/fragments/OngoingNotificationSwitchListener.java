/*
 * Handles the ongoing notification switch. While the app may post notifications, it schedules or
 * cancels the notification job and saves the state as a boolean. Otherwise it only shows a hint.
 */
package com.weather.weathersam.fragments;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.weather.weathersam.R;
import com.weather.weathersam.database.PreferenceHelper;

class OngoingNotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment drawerFragment;

    OngoingNotificationSwitchListener(NavigationDrawerFragment fragment) {
        this.drawerFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.drawerFragment.notificationChecker.isNotificationEnabled()) {
            if (isChecked) {
                this.drawerFragment.scheduleNotification();
                // This flag is stored as a boolean, unlike the daily alert flag, which is stored
                // as a string.
                PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND", true, this.drawerFragment.getActivity());
                return;
            }
            this.drawerFragment.cancelNotification();
            PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND", false, this.drawerFragment.getActivity());
            return;
        }
        // Nothing is scheduled or saved here, while the switch keeps its new state.
        Toast.makeText(this.drawerFragment.getActivity(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
    }
}
