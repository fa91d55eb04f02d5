package com.weather.weathersam.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Every broadcast it receives triggers onWeatherRefresh. The intent's action and extras are not
 * checked.
 */
class TimeTickReceiver extends BroadcastReceiver {
    final LockScreenPagerAdapter fragment;

    TimeTickReceiver(LockScreenPagerAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.onWeatherRefresh();
    }
}
