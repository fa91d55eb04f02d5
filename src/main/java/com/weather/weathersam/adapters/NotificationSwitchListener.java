package com.weather.weathersam.adapters;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.weather.weathersam.R;
import com.weather.weathersam.database.PreferenceHelper;

/**
 * Alarms change only while notifications are allowed for the app.
 */
class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final LockScreenPagerAdapter fragment;

    NotificationSwitchListener(LockScreenPagerAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When notifications are not allowed, no alarm is started or cancelled and nothing is
        // saved; only a toast is shown.
        if (fragment.notificationChecker.isNotificationEnabled()) {
            if (isChecked) {
                fragment.startAlarms();
                // Stored as the string "true" or "false", not as a boolean, so readers must
                // compare strings.
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "true", fragment.context);
            } else {
                fragment.cancelAlarms();
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "false", fragment.context);
            }

        } else {
            Toast.makeText(fragment.context, R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
        }
    }
}
