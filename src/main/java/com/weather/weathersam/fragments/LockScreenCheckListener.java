/*
 * Reacts to the lock-screen switch. It ignores one change after a restore, asks for confirmation
 * before turning the feature off, and turns it on only once the overlay permission is held.
 */
package com.weather.weathersam.fragments;

import android.widget.CompoundButton;

import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.util.AppUtils;

class LockScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
    LockScreenCheckListener(DrawerSettingsFragment drawerSettingsFragment) {
        drawerFragment = drawerSettingsFragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // proceed only if not in the process of reverting the switch state
        if (drawerFragment.skipLockScreenChange) {
            // Clearing the flag means only one callback is ignored. For example, the receiver
            // raises it, setChecked fires here once and is skipped, and the user's next tap is
            // handled normally.
            drawerFragment.skipLockScreenChange = false;
        } else if (!checked) {
            drawerFragment.showTurnOffLockScreenDialog();
        } else {
            if (AppUtils.canDrawOverlays(drawerFragment.getActivity())) {
                PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true,
                        drawerFragment.getActivity());
                drawerFragment.startLockScreen();
            } else {
                // Without the permission nothing is saved, so the stored state stays off.
                AppUtils.requestOverlayPermission(drawerFragment.getActivity());
            }
        }
    }

    final DrawerSettingsFragment drawerFragment;
}
