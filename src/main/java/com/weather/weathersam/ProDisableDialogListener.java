/*
 * Stores the Pro-dialog disable flag and nothing else; once true, the launch counter stops
 * counting and the dialog is not shown again.
 */
package com.weather.weathersam;

import com.utility.SharedPreference;

/**
 * Listener for Pro version dialog - Disable option.
 */
class ProDisableDialogListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final MainActivity activity;

    ProDisableDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        SharedPreference.setBoolean(activity.getContext(),
                AppConstants.GET_PRO_APP_VERSION_DISABLE, true);
    }
}
