package com.weather.weathersam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dismisses the progress dialog, moves the pager to the second page and reloads addresses.
 */
class MainPagerReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainPagerReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissProgressDialog();

        // Page 1 exists only with at least two addresses, so with fewer the current page is kept
        // before reloading.
        if (activity.viewPager != null && activity.addresses.size() >= 2) {
            activity.viewPager.setCurrentItem(1);
        }

        activity.reloadAddresses();
    }
}
