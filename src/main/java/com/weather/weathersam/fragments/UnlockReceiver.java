package com.weather.weathersam.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weather.weathersam.database.PreferenceHelper;

class UnlockReceiver extends BroadcastReceiver {
    final NavigationDrawerFragment fragment;

    UnlockReceiver(NavigationDrawerFragment parent) {
        fragment = parent;
    }

    /**
     * skipLockScreenChange is set before the toggles are re-checked, so their listeners see it when
     * setChecked fires. A missing or non-"true" stored alarm string reads as unchecked.
     */
    public void onReceive(Context context, Intent lockScreenIntent) {
        fragment.skipLockScreenChange = true;
        fragment.lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", fragment.getActivity()));

        fragment.alarmToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", fragment.getActivity())));
    }
}
