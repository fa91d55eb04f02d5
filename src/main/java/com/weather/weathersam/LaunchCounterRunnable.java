/*
 * Counts launches in preferences and shows the Pro dialog at set counts, until the disable flag is
 * stored; once it is, counting stops too.
 */
package com.weather.weathersam;

import com.utility.SharedPreference;

/**
 * Runnable that tracks app launches and shows Pro version dialog.
 */
class LaunchCounterRunnable implements Runnable {
    final MainActivity activity;

    LaunchCounterRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!SharedPreference.getBoolean(activity.getContext(),
                AppConstants.GET_PRO_APP_VERSION_DISABLE, false)) {

            int launchCount = SharedPreference.getInt(activity.getContext(),
                    AppConstants.GET_PRO_APP_VERSION, 0) + 1;
            SharedPreference.setInt(activity.getContext(),
                    AppConstants.GET_PRO_APP_VERSION, launchCount);

            // Shows at count 3, then stores 5 so the next launch reads 6; later dialogs come at
            // 10, 15, 20 and so on, never at 5.
            if (launchCount > 0 && (launchCount == 3 || launchCount % 5 == 0)) {
                if (launchCount == 3) {
                    SharedPreference.setInt(activity.getContext(),
                            AppConstants.GET_PRO_APP_VERSION, 5);
                }
                activity.showProVersionDialog();
            }
        }
    }
}
