package com.weather.weathersam.activities;

import android.view.View;

class MyLocationSearchClickListener implements View.OnClickListener {
    final MyLocationActivity activity;

    MyLocationSearchClickListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only switches the activity into edit mode. No search starts here.
        activity.enterEditMode();
    }
}
