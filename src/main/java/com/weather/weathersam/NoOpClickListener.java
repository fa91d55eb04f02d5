/*
 * Dialog button callback that does nothing, so pressing the button only triggers the dialog's
 * built-in behaviour.
 */
package com.weather.weathersam;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No-op
    }
}
