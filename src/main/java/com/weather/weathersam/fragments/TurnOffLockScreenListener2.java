/*
 * A dialog click handler that stops ServiceLockScreen, stores false under KEY_LOCK_SCREEN, and
 * reports the change to the fragment's screenListener with the LOCK_SETTINGS tag.
 */
package com.weather.weathersam.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.service.ServiceLockScreen;

class TurnOffLockScreenListener2 implements DialogInterface.OnClickListener {
    final NavigationDrawerFragment fragment;

    TurnOffLockScreenListener2(NavigationDrawerFragment parent) {
        fragment = parent;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), ServiceLockScreen.class));
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false, fragment.getActivity());
        // This call comes after the preference is saved, so a listener that reads KEY_LOCK_SCREEN
        // already sees false.
        fragment.screenListener.onLockScreenUpdate(false, "LOCK_SETTINGS");
    }
}
