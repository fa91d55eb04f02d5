/*
 * Cancels the dialog whose button was pressed, rather than dismissing it, so any cancel listener
 * on that dialog also runs.
 */
package com.weather.weathersam;

import android.content.DialogInterface;

/**
 * Cancels the dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
