/*
 * Puts the location list into edit mode when the edit button is tapped.
 */
package com.weather.weathersam.activities;

import android.view.View;

class MyLocationEditClickListener implements View.OnClickListener {
    final MyLocationActivity activity;

    MyLocationEditClickListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enterEditMode();
    }
}
