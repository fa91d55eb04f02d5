package com.weather.weathersam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weather.weathersam.util.AppUtils;

/**
 * Gets the minute tick while WidgetService runs and redraws the widgets, so their time stays
 * current.
 */
class WidgetClockReceiver extends BroadcastReceiver {
    final WidgetService service;

    WidgetClockReceiver(WidgetService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.refreshWidget(context);
    }
}
