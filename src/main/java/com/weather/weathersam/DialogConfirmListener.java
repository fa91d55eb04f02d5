/*
 * Runs the activity's network check or settings prompt first, and only then dismisses the dialog
 * passed to the callback.
 */
package com.weather.weathersam;

import android.content.DialogInterface;

/**
 * Listener for dialog confirm button.
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.checkNetworkOrOpenSettings();
        dialog.dismiss();
    }
}
