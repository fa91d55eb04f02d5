/*
 * On confirm, dismisses the activity's exitDialog field rather than the dialog passed to the
 * callback, then calls the activity's exit routine.
 */
package com.weather.weathersam;

import android.content.DialogInterface;

/**
 * Listener for exit dialog confirm button.
 */
class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitDialog.dismiss();
        activity.exitApp();
    }
}
