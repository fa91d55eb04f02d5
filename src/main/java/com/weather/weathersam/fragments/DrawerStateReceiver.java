/*
 * Broadcast receiver that copies the stored lock-screen and daily-notification states back onto
 * the drawer's toggles when its broadcast arrives.
 */
package com.weather.weathersam.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weather.weathersam.database.PreferenceHelper;

class DrawerStateReceiver extends BroadcastReceiver {
    DrawerStateReceiver(DrawerSettingsFragment drawerSettingsFragment) {
        drawerFragment = drawerSettingsFragment;
    }

    public void onReceive(Context context, Intent intent) {

        // let the lock screen listener skip the state restored below
        drawerFragment.skipLockScreenChange = true;
        // The lock-screen state comes from the per-key boolean file, while the notification state
        // is a string flag in the default file; an unset notification key parses to false.
        drawerFragment.lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context));
        drawerFragment.alarmToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", context)));
    }

    final DrawerSettingsFragment drawerFragment;
}
