/*
 * Opens the search screen for a result. The result comes back to MyLocationActivity's
 * onActivityResult under request code 115.
 */
package com.weather.weathersam.activities;

import android.content.Intent;
import android.view.View;

class SearchLauncherClickListener implements View.OnClickListener {
    final MyLocationActivity activity;

    SearchLauncherClickListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchLocationActivity.class);
        activity.startActivityForResult(intent, 115);
    }
}
