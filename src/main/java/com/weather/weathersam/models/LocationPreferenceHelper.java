/*
 * Stores and reads one int, a location list position, under the preference key "POSITION" through
 * PreferenceHelper; both calls need a Context.
 */
package com.weather.weathersam.models;

import android.content.Context;

import com.weather.weathersam.database.PreferenceHelper;

public class LocationPreferenceHelper {

    public void setLocationPosition(int position, Context context) {
        PreferenceHelper.saveIntSPR("POSITION", position, context);
    }

    public int getLocationPosition(Context context) {
        return PreferenceHelper.getIntSPR("POSITION", context);
    }
}
