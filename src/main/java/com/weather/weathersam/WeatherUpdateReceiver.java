package com.weather.weathersam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weather.weathersam.weather.WeatherConstants;

/**
 * Has the pages redraw their clocks on each broadcast.
 */
class WeatherUpdateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    WeatherUpdateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent and context are ignored. Every broadcast redraws the clocks through the shared
        // static registry.
        WeatherConstants.timeFormatListeners.refreshClocks();
    }
}
