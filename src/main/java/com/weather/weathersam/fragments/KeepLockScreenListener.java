package com.weather.weathersam.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class KeepLockScreenListener implements MaterialDialog.SingleButtonCallback {
    final DrawerSettingsFragment fragment;

    KeepLockScreenListener(DrawerSettingsFragment parent) {
        fragment = parent;
    }

    /**
     * skipLockScreenChange is set before setChecked, so a checked-change listener on the toggle
     * already sees it when it fires.
     */
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        fragment.skipLockScreenChange = true;
        fragment.lockScreenToggle.setChecked(true);
    }
}
