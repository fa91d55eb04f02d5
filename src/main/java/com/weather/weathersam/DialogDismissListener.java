/*
 * Dismisses the dialog whose button was pressed, without cancelling it, so no cancel listener runs
 * and no activity state changes.
 */
package com.weather.weathersam;

import android.content.DialogInterface;

/**
 * Listener for dialog dismiss button.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
