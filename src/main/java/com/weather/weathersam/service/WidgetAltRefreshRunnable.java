package com.weather.weathersam.service;

import com.weather.weathersam.util.AppUtils;

/**
 * Posted after the widgets were updated from a fresh response; redraws all widgets.
 */
class WidgetAltRefreshRunnable implements Runnable {
    final WidgetService service;

    WidgetAltRefreshRunnable(WidgetService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AppUtils.refreshWidget(service.context);
    }
}
