package com.weather.weathersam;

/**
 * Sets up the view pager and, for a widget launch, shows the widget's location.
 */
class DeferredRefreshRunnable implements Runnable {
    final MainActivity activity;

    DeferredRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The pager is set up first, so it exists before any widget weather request.
        activity.setupViewPager();
        if (activity.hasWidget) {
            activity.showWidgetLocation(activity.widgetLocation);
        }
    }
}
