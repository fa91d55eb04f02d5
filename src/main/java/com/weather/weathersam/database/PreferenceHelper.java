/*
 * Static helpers that keep app settings in Android SharedPreferences. Most methods use the default
 * preferences file, but the boolean pair uses a separate file named after the key. Each setter
 * opens an editor, writes one value and calls commit, which writes before returning. Each getter
 * reads with a fixed fallback. Objects are stored as JSON text through Gson and read back with a
 * Type from the caller, so the writer and reader must agree on that type. A value is visible only
 * to the getter that uses the same file as its setter.
 */
package com.weather.weathersam.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class PreferenceHelper {
    private static String TAG = "PreferenceHelper";
    private static Context context;
    private static final String PREFERENCE_NAME = "preference";
    private static final String RADAR_TYPE = "RADAR_TYPE";

    private PreferenceHelper() {
    }

    private static SharedPreferences getPreference() {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }


    /**
     * Writes into a preferences file whose name is the key itself. So a flag such as
     * KEY_LOCK_SCREEN lives in its own file, and getStringKey or getIntSPR on the same key, which
     * read the default file, will not see it.
     */
    public static void saveBooleanSPR(String key, boolean value, Context context) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Reads the same per-key file that saveBooleanSPR writes; an absent key gives false.
     */
    public static boolean getBooleanSPR(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static void saveStringSPR(String key, String value, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveObjectSPR(Object value, String key, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        editor.putString(key, gson.toJson(value));
        editor.commit();
    }

    /**
     * If the stored text is not valid JSON for the token, the exception is printed and swallowed
     * and null is returned. Callers must handle null, as the drawer does by falling back to a new
     * Settings.
     */
    public static Object getObjectSPR(String key, Type token, Context context) {
        Object o = null;
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            Gson gson = new Gson();
            o = gson.fromJson(sp.getString(key, ""), token);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Falls back to the text "fail" when the key is missing. Callers pass the result to
     * Boolean.parseBoolean, which turns that fallback into false, so an unset KEY_DISTANCE reads
     * as false.
     */
    public static String getStringKey(String key, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(key, "fail");
    }

    public static void saveIntSPR(String key, int value, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntSPR(String key, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent key yields 0.
        return sp.getInt(key, 0);
    }

    public static void saveApiKeyFindLocation(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("API_KEY", key);
        editor.commit();
    }

    /**
     * Always reads the fixed key API_KEY, the same key saveApiKeyFindLocation writes.
     */
    public static String getApiKeyFindLocation(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("API_KEY", "");
    }

    /**
     * Defaults to TEMPERATURE until setRadarType stores another value under RADAR_TYPE.
     */
    public static String getRadarType(Context context) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(RADAR_TYPE, "TEMPERATURE");
    }

    public static void setRadarType(Context context, String radarType) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(RADAR_TYPE, radarType);
        editor.commit();
    }

}
