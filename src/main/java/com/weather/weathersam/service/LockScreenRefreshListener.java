package com.weather.weathersam.service;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Reloads the lock screen weather when the swipe refresh asks for it.
 */
class LockScreenRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final LockScreen service;

    LockScreenRefreshListener(LockScreen service) {
        this.service = service;
    }

    @Override
    public void onRefresh() {
        service.loadWeather();
    }
}
