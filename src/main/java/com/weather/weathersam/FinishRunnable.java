/*
 * Finishes the held activity whenever it is run.
 */
package com.weather.weathersam;

/**
 * Runnable that finishes the activity.
 */
class FinishRunnable implements Runnable {
    final MainActivity activity;

    FinishRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
