/*
 * Toggles the lock screen from its button. Turning it on needs overlay permission and saves the
 * flag, updates the icon, notifies the callback, shows a toast and starts the lock screen; turning
 * it off goes through a dialog.
 */
package com.weather.weathersam;

import android.view.View;
import android.widget.Toast;

import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.weather.WeatherConstants;

/**
 * Listener for lock screen toggle button.
 */
class LockScreenClickListener implements View.OnClickListener {
    final MainActivity activity;

    LockScreenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // State is re-read from preferences on each tap, so the field follows the stored value
        // rather than an earlier in-memory one.
        activity.lockScreenOn = PreferenceHelper.getBooleanSPR(
                AppConstants.KEY_LOCK_SCREEN, activity.getContext());
        WeatherConstants.userTouched = false;

        if (!activity.lockScreenOn) {
            if (AppUtils.canDrawOverlays(activity)) {
                PreferenceHelper.saveBooleanSPR(AppConstants.KEY_LOCK_SCREEN,
                        true, activity.getContext());
                activity.lockIcon.setImageResource(R.drawable.ic_lock_home);
                activity.lockScreenCallback.onLockScreenUpdate(true,
                        "LOCK_HOME");
                Toast.makeText(
                        activity.getContext(),
                        R.string.msg_lock_screen_on,
                        Toast.LENGTH_LONG).show();
                activity.startLockScreen();
            } else {
                // Without overlay permission nothing is saved; the flag stays off and the user
                // must tap again after granting it.
                AppUtils.requestOverlayPermission(activity);
            }
        } else {
            activity.showLockScreenOffDialog();
        }
    }
}
