/*
 * Keeps the user's saved address list as one JSON array in a private SharedPreferences file, under
 * WEATHER_LIST. Every change reads the whole list with getAddressList, edits it in memory and
 * writes the whole list back with saveDataBase.
 */
package com.weather.weathersam.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.weather.weathersam.models.Location.Address;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Preference {
    public static final String PREFS_NAME = "com.dailyforecast.weather.WEATHER_APP";
    public static final String WEATHER_LIST = "WEATHER_LIST";

    public static void saveDataBase(Context context, List<Address> addresses) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(addresses);
        editor.putString(WEATHER_LIST, jsonFavorites);

        // commit writes synchronously before returning, so a following getAddressList sees the new
        // list.
        editor.commit();
    }

    public static void addDataBase(Context context, Address address) {
        List<Address> favorites = getAddressList(context);
        if (favorites == null)
            favorites = new ArrayList<Address>();
        // Appends without checking whether an equal address is already in the list.
        favorites.add(address);
        saveDataBase(context, favorites);
    }

    public static void removeDataBase(Context context, int position) {
        List<Address> favorites = getAddressList(context);
        if (favorites != null) {
            // position must be within the list; otherwise remove throws IndexOutOfBoundsException
            // and nothing is saved.
            favorites.remove(position);
            saveDataBase(context, favorites);
        }
    }

    public static void removeAddressInDB(Context context, String formattedAddress) {
        List<Address> favorites = getAddressList(context);
        if (favorites != null) {
            // Removes only the first entry whose formatted address equals the given text; the list
            // is saved back even when nothing matched.
            for (int i=0;i<favorites.size();i++){
                if (favorites.get(i).getFormatted_address().equals(formattedAddress)) {
                    favorites.remove(i);
                    break;
                }
            }

            saveDataBase(context, favorites);
        }
    }

    /**
     * Never returns null: when nothing has been saved, the result is an empty list.
     */
    public static ArrayList<Address> getAddressList(Context context) {
        ArrayList<Address> favoriteObj;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (settings.contains(WEATHER_LIST)) {
            String jsonFavorites = settings.getString(WEATHER_LIST, null);
            Gson gson = new Gson();
            Address[] favoriteItems = gson.fromJson(jsonFavorites,
                    Address[].class);

            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that
            // callers can add to and remove from.
            List<Address> favorites = Arrays.asList(favoriteItems);
            favoriteObj = new ArrayList<Address>(favorites);
        } else
            favoriteObj = new ArrayList<Address>();

        return favoriteObj;
    }


}
