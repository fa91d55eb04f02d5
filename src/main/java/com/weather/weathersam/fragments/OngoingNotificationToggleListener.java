/*
 * Starts or cancels the scheduled notification as the switch changes, and saves the choice under
 * KEY_NOTIFICATION_SECOND. This happens only while notificationChecker reports that notifications
 * are enabled.
 */
package com.weather.weathersam.fragments;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.weather.weathersam.R;
import com.weather.weathersam.database.PreferenceHelper;

class OngoingNotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final DrawerSettingsFragment fragment;

    OngoingNotificationToggleListener(DrawerSettingsFragment parent) {
        fragment = parent;
    }

    public void onCheckedChanged(CompoundButton myCheckbox, boolean myChecked) {
        // When notifications are disabled, nothing is scheduled or saved, and a long toast asks
        // the user to enable them; the switch keeps its new checked state.
        if (fragment.notificationChecker.isNotificationEnabled()) {
            if (myChecked) {
                fragment.scheduleNotification();
                PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND", true, fragment.getActivity());
            } else {
                fragment.cancelNotification();
                PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND", false, fragment.getActivity());
            }
        } else
            Toast.makeText(fragment.getActivity(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();

    }
}
