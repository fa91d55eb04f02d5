/*
 * Turns the lock screen off after confirmation: saves the flag as false, shows the unlock icon,
 * tells the lock-screen callback and stops the lock screen, mirroring the enabling path with
 * false.
 */
package com.weather.weathersam;

import android.content.DialogInterface;

import com.weather.weathersam.database.PreferenceHelper;

/**
 * Listener for unlock confirm dialog - disables lock screen.
 */
class UnlockConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    UnlockConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceHelper.saveBooleanSPR(AppConstants.KEY_LOCK_SCREEN,
                false, activity.getContext());
        activity.lockIcon.setImageResource(R.drawable.ic_unlock_home);
        activity.lockScreenCallback.onLockScreenUpdate(false,
                "LOCK_HOME");
        activity.stopLockScreen();
    }
}
