package com.weather.weathersam.adapters;

import android.widget.CompoundButton;

import com.weather.weathersam.database.PreferenceHelper;

/**
 * Starts or stops the lock service to match the switch, then stores the new state as the boolean
 * KEY_LOCK_SCREEN.
 */
class LockScreenSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final LockScreenPagerAdapter fragment;

    LockScreenSwitchListener(LockScreenPagerAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            fragment.startLockService();
            PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, fragment.context);
        } else {
            fragment.stopLockService();
            PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false, fragment.context);
        }
    }
}
