package com.weather.weathersam;

import android.view.View;

/**
 * Click listener that goes back or opens the drawer.
 */
class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The same button either goes back or opens the drawer, as the activity decides.
        activity.handleBackOrOpenDrawer();
    }
}
