package com.weather.weathersam;

import com.weather.weathersam.util.AppUtils;

/**
 * Initializes the library and ads when the network is available.
 */
class AdSetupRunnable implements Runnable {
    final MainActivity activity;

    AdSetupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Offline, nothing runs and nothing is rescheduled, so a later call must retry.
        if (AppUtils.isNetworkAvailable(activity)) {
            activity.initLibrary();
            activity.setupAds();
        }
    }
}
