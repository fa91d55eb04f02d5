package com.weather.weathersam.fragments;

import android.content.DialogInterface;

class KeepLockScreenListener2 implements DialogInterface.OnClickListener {
    final NavigationDrawerFragment fragment;

    KeepLockScreenListener2(NavigationDrawerFragment parent) {
        fragment = parent;
    }

    /**
     * skipLockScreenChange is set before re-checking the toggle, so the toggle's listener already
     * sees it when setChecked fires.
     */
    public void onClick(DialogInterface dialogInterface, int id) {
        fragment.skipLockScreenChange = true;
        fragment.lockScreenToggle.setChecked(true);
    }
}
