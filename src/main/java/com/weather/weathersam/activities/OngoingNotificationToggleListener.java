/*
 * Copies the ongoing-notification switch into the shared settings object; it is saved and acted on
 * only when Done is tapped.
 */
package com.weather.weathersam.activities;

import android.widget.CompoundButton;

class OngoingNotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    OngoingNotificationToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.isOngoingNotification = isChecked;
    }

}
