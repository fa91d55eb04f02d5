/*
 * Keeps the view pager from taking clicks while the navigation drawer is open, turning
 * clickability off when it opens and back on when it closes. Slide and state-change events are
 * ignored, so only fully opened or closed drawers count.
 */
package com.weather.weathersam;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Disables ViewPager clicks while the drawer is open.
 */
class DrawerStateListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.viewPager.setClickable(false);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.viewPager.setClickable(true);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
