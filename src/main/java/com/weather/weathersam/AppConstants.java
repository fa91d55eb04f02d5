/*
 * Holds the string names shared by the activity and its listeners: one private preference file
 * name, and the keys stored in it or through the preference helpers.
 */
package com.weather.weathersam;

public final class AppConstants {

    public static final String WEATHER_EXIT_APP_PREF = "com.weather.weathersam.EXIT_APP_PREF";
    public static final String EXIT_APP_SEL = "EXIT_APP_SEL";

    public static final String KEY_OBJECT_ADDRESS = "KEY_OBJECT_ADDRESS";

    public static final String KEY_LOCK_SCREEN = "KEY_LOCK_SCREEN";
    public static final String KEY_CURRENT_LOCATION = "KEY_CURRENT_LOCATION";

    public static final String GET_PRO_APP_VERSION = "GET_PRO_APP_VERSION";
    public static final String GET_PRO_APP_VERSION_DISABLE = "GET_PRO_APP_VERSION_DISABLE";
}
