/*
 * Stores the lock-screen switch. When the switch is turned on without overlay permission, it
 * requests that permission, and SettingActivity.onActivityResult unchecks the switch if the
 * permission is still missing.
 */
package com.weather.weathersam.activities;

import android.widget.CompoundButton;

import com.weather.weathersam.util.AppUtils;

class LockScreenToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    LockScreenToggleListener(SettingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && !AppUtils.canDrawOverlays(activity)) {
            AppUtils.requestOverlayPermission(activity);
        }
        // Stored whether or not permission has been granted yet.
        activity.settings.isLockScreen = isChecked;
    }
}
