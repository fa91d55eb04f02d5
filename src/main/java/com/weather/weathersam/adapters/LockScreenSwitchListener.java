/*
 * Turns the lock screen on or off from a switch. Checked starts the adapter's lock service and
 * stores true under KEY_LOCK_SCREEN; unchecked stops it and stores false. The service call always
 * comes before the preference write.
 */
package com.weather.weathersam.adapters;

import android.widget.CompoundButton;

import com.weather.weathersam.database.PreferenceHelper;

class LockScreenSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final LockScreenPagerAdapter adapter;

    LockScreenSwitchListener(LockScreenPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            adapter.startLockService();
            PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, adapter.context);
        } else {
            adapter.stopLockService();
            PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false, adapter.context);
        }
    }
}
