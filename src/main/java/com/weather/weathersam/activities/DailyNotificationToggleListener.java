/*
 * Copies the daily-notification switch into the shared settings object; nothing is saved or
 * scheduled until SettingsDoneClickListener runs on Done.
 */
package com.weather.weathersam.activities;

import android.widget.CompoundButton;

class DailyNotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    DailyNotificationToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.isDailyNotification = isChecked;
    }
}
