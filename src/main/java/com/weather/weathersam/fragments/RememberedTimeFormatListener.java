/*
 * Reacts to the time format switch only when the remember flag given at construction is true. It
 * then stores the choice as "true" or "false", notifies the shared time format listeners,
 * refreshes the widget, and reschedules the notification if its toggle is on.
 */
package com.weather.weathersam.fragments;

import android.widget.CompoundButton;

import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.weather.WeatherConstants;

class RememberedTimeFormatListener implements CompoundButton.OnCheckedChangeListener {
    final NavigationDrawerFragment drawerFragment;
    final boolean rememberSettings;

    RememberedTimeFormatListener(NavigationDrawerFragment fragment, boolean rememberSettings) {
        this.drawerFragment = fragment;
        this.rememberSettings = rememberSettings;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The flag is fixed when the listener is built, so a later change to the preference does
        // not affect an existing listener. When it is false, every change is ignored.
        if (this.rememberSettings) {
            if (checked) {
                PreferenceHelper.saveStringSPR("KEY_TIME_FORMAT", "true", this.drawerFragment.getActivity());
            } else {
                PreferenceHelper.saveStringSPR("KEY_TIME_FORMAT", "false", this.drawerFragment.getActivity());
            }
            WeatherConstants.timeFormatListeners.notifyListeners();
            this.drawerFragment.refreshWidget();
            // Rescheduling happens only while the notification toggle is checked.
            if (this.drawerFragment.notificationToggle.isChecked()) {
                this.drawerFragment.scheduleNotification();
            }
        }
    }
}
