/*
 * Closes the clicked dialog with dismiss and changes no other state.
 */
package com.weather.weathersam;

import android.content.DialogInterface;

/**
 * Listener for dialog dismiss button.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
