/*
 * Opens the my-location screen for a result when the drawer is closed and the network is up, and
 * otherwise shows the network dialog.
 */
package com.weather.weathersam;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.weather.weathersam.activities.MyLocationActivity;
import com.weather.weathersam.fragments.NavigationDrawerFragment;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.weather.ClickListenerBase;

/**
 * Opens MyLocationActivity when the drawer is closed and the network is available.
 */
class MyLocationClickListener extends ClickListenerBase {
    final MainActivity activity;

    MyLocationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleClick(View v) {
        // Taps while the drawer is open are ignored entirely, with no dialog or message.
        if (!NavigationDrawerFragment.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            if (AppUtils.isNetworkAvailable(activity)) {
                Intent intent = new Intent(activity, MyLocationActivity.class);
                activity.startActivityForResult(intent, MainActivity.REQUEST_MY_LOCATION);
                // The drawer is locked closed after launching, and stays locked until other code
                // changes its lock mode.
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                activity.showNetworkNotFoundDialog();
            }
        }
    }
}
