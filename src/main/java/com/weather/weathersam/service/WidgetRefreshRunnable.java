package com.weather.weathersam.service;

import com.weather.weathersam.util.AppUtils;

/**
 * Posted after the widgets were updated from cached weather; redraws all widgets.
 */
class WidgetRefreshRunnable implements Runnable {
    final WidgetService service;

    WidgetRefreshRunnable(WidgetService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AppUtils.refreshWidget(service.context);
    }
}
