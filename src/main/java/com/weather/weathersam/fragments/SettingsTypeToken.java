/*
 * Subclassing TypeToken with Settings as its argument keeps that type at runtime, so getType()
 * gives Gson the Settings type for reading stored JSON.
 */
package com.weather.weathersam.fragments;

import com.google.gson.reflect.TypeToken;
import com.weather.weathersam.models.Settings;

class SettingsTypeToken extends TypeToken<Settings> {
    final DrawerSettingsFragment drawerFragment;

    SettingsTypeToken(DrawerSettingsFragment drawerSettingsFragment) {
        drawerFragment = drawerSettingsFragment;
    }
}
