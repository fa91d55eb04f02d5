/*
 * On accept, stores the disable flag so the launch counter stops showing the Pro dialog, then
 * opens the store page through the link helper. The flag is set first, so it holds even if opening
 * fails.
 */
package com.weather.weathersam;

import com.utility.SharedPreference;
import com.weather.weathersam.util.AppLinkHelper;

/**
 * Listener for Pro version dialog - Accept option.
 */
class ProDisableAcceptListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final MainActivity activity;

    ProDisableAcceptListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        SharedPreference.setBoolean(activity.getContext(),
                AppConstants.GET_PRO_APP_VERSION_DISABLE, true);
        AppLinkHelper.openOtherAppInStore(activity.getContext());
    }
}
