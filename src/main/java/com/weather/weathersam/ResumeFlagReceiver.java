/*
 * Sets the activity's needRestart flag on every broadcast, ignoring the intent and context; this
 * receiver never clears it.
 */
package com.weather.weathersam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that sets the needRestart flag.
 */
class ResumeFlagReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ResumeFlagReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.needRestart = true;
    }
}
