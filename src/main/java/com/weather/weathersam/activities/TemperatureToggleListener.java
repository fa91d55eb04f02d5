/*
 * Copies the temperature switch into the shared settings object; it is saved as KEY_TEMPERATURE
 * when Done is tapped.
 */
package com.weather.weathersam.activities;

import android.widget.CompoundButton;

class TemperatureToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    TemperatureToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.isTemperature = isChecked;
    }

}
