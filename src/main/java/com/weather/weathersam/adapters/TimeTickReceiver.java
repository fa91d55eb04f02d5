package com.weather.weathersam.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Every broadcast it receives triggers onWeatherRefresh. The intent's action and extras are not
 * checked.
 */
class TimeTickReceiver extends BroadcastReceiver {
    final LockScreenPagerAdapter adapter;

    TimeTickReceiver(LockScreenPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        adapter.onWeatherRefresh();
    }
}
