package com.weather.weathersam.adapters;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.weather.weathersam.R;
import com.weather.weathersam.database.PreferenceHelper;

/**
 * Alarms change only while notifications are allowed for the app.
 */
class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final LockScreenPagerAdapter adapter;

    NotificationSwitchListener(LockScreenPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When notifications are not allowed, no alarm is started or cancelled and nothing is
        // saved; only a toast is shown.
        if (adapter.notificationChecker.isNotificationEnabled()) {
            if (isChecked) {
                adapter.startAlarms();
                // Stored as the string "true" or "false", not as a boolean, so readers must
                // compare strings.
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "true", adapter.context);
            } else {
                adapter.cancelAlarms();
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "false", adapter.context);
            }

        } else {
            Toast.makeText(adapter.context, R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
        }
    }
}
