/*
 * A Gson TypeToken that captures the Settings type by subclassing; the stored fragment plays no
 * part in it.
 */
package com.weather.weathersam.fragments;

import com.google.gson.reflect.TypeToken;
import com.weather.weathersam.models.Settings;

class SettingsTypeHolder extends TypeToken<Settings> {
    final NavigationDrawerFragment fragment;

    SettingsTypeHolder(NavigationDrawerFragment parent) {
        fragment = parent;
    }
}
