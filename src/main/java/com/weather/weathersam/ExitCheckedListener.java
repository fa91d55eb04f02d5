/*
 * Saves each change of the exit checkbox as a boolean under EXIT_APP_SEL in its own private
 * preference file. apply() makes the value visible at once but writes to disk in the background.
 */
package com.weather.weathersam;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Stores the exit-app checkbox state.
 */
class ExitCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    ExitCheckedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                AppConstants.WEATHER_EXIT_APP_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(AppConstants.EXIT_APP_SEL, checked);
        editor.apply();
    }
}
