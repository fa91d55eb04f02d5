/*
 * Click listener that hands each click to MyLocationActivity.finishWithResult and ignores which
 * view was clicked.
 */
package com.weather.weathersam.activities;

import android.view.View;

class MyLocationBackClickListener implements View.OnClickListener {
    /**
     * The activity that created this listener; every click is passed to it.
     */
    final MyLocationActivity activity;

    MyLocationBackClickListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only delegates. Any result returned comes from finishWithResult.
        activity.finishWithResult();
    }
}
