/*
 * Acts on lock screen switch changes for NavigationDrawerFragment. It ignores one change flagged
 * by the fragment and acts only when the user touched the switch. Switching on either enables the
 * lock screen or asks for the overlay permission.
 */
package com.weather.weathersam.fragments;

import android.widget.CompoundButton;

import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.weather.WeatherConstants;

class LockScreenSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment drawerFragment;

    LockScreenSwitchListener(NavigationDrawerFragment fragment) {
        this.drawerFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The skip flag is consumed by exactly one change and then cleared.
        if (this.drawerFragment.skipLockScreenChange) {
            this.drawerFragment.skipLockScreenChange = false;
        } else if (WeatherConstants.userTouched) {
            WeatherConstants.userTouched = false;
            // Switching off does not change anything yet. It only asks for confirmation.
            if (!isChecked) {
                this.drawerFragment.confirmLockScreenOff();
            } else if (AppUtils.canDrawOverlays(this.drawerFragment.getActivity())) {
                PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, this.drawerFragment.getActivity());
                this.drawerFragment.screenListener.onLockScreenUpdate(true, "LOCK_SETTINGS");
                this.drawerFragment.enableLockScreen();
            } else {
                // Nothing is saved or started on this path. Only the overlay permission request is
                // made.
                AppUtils.requestOverlayPermission(this.drawerFragment.getActivity());
            }
        }
    }
}
