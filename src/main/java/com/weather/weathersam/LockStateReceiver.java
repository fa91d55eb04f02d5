/*
 * On each broadcast, sets the lock icon from the stored lock-screen flag, then calls onResume on
 * the static drawer fragment if one exists, so both follow the saved state.
 */
package com.weather.weathersam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weather.weathersam.database.PreferenceHelper;

/**
 * Receiver for lock state changes.
 */
class LockStateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LockStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PreferenceHelper.getBooleanSPR(AppConstants.KEY_LOCK_SCREEN, context)) {
            activity.lockIcon.setImageResource(R.drawable.ic_lock_home);
        } else {
            activity.lockIcon.setImageResource(R.drawable.ic_unlock_home);
        }
        if (MainActivity.drawerFragment != null) {
            MainActivity.drawerFragment.onResume();
        }
    }
}
