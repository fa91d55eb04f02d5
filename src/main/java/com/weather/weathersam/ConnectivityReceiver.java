/*
 * Reacts to a broadcast by checking the network. When it is up, it closes any showing network
 * dialog, sets up ads, and either starts location detection or reloads addresses. When it is down,
 * it closes the progress dialog and shows a toast. Each step runs inside catch-all blocks, so a
 * failure silently stops the rest.
 */
package com.weather.weathersam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.util.AppUtils;

import java.lang.reflect.Type;

/**
 * Receiver that reloads data when the network is available.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ConnectivityReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts false, so an exception from the network check is treated as no network and leads
        // to the toast.
        boolean networkAvailable = false;
        try {
            networkAvailable = AppUtils.isNetworkAvailable(activity);
        } catch (Exception ignored) {
        }
        try {
            if (networkAvailable) {
                if (activity.networkDialog != null && activity.networkDialog.isShowing()) {
                    activity.networkDialog.dismiss();
                }
                // Address type used to read the saved address object from preferences.
                Type type = new LocationAddressTypeToken(this).getType();
                activity.setupAds();
                boolean useCurrentLocation = PreferenceHelper.getBooleanSPR(
                        AppConstants.KEY_CURRENT_LOCATION, activity);

                // With no saved address while current-location mode is on, the receiver starts the
                // detection, as the location button does. Otherwise it reloads addresses.
                if (PreferenceHelper.getObjectSPR(AppConstants.KEY_OBJECT_ADDRESS, type, activity) == null &&
                        useCurrentLocation) {
                    // Passing null as the view is harmless here because that onClick never reads
                    // its argument.
                    new LocationStartClickListener(activity).onClick(null);
                } else {
                    activity.reloadAddresses();
                }
            } else {
                activity.dismissProgressDialog();
                Toast.makeText(activity.getContext(),
                        activity.getContext().getString(R.string.network_not_found),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {
        }
    }
}
