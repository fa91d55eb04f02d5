/*
 * A dialog button handler that turns the lock screen off: it stops ServiceLockScreen and stores
 * false under KEY_LOCK_SCREEN. Unlike TurnOffLockScreenListener2, it notifies no screen listener
 * afterwards.
 */
package com.weather.weathersam.fragments;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.service.ServiceLockScreen;

class TurnOffLockScreenListener implements MaterialDialog.SingleButtonCallback {
    final DrawerSettingsFragment fragment;

    TurnOffLockScreenListener(DrawerSettingsFragment parent) {
        fragment = parent;
    }

    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), ServiceLockScreen.class));
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false, fragment.getActivity());
    }
}
