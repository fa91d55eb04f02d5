/*
 * Caches geo places and loads city lists. Places are kept as one JSON object in shared preferences
 * under GEO_PLACES, keyed by "latitude,longitude". saveGeoPlace writes in the background through
 * SaveGeoPlaceTask, while loadGeoPlace reads synchronously, so a load straight after a save may
 * miss. City text arrives as records split by [dev], each holding semicolon-separated quoted
 * fields; these are parsed into FamousCity or LocalCity objects and handed to LocalDataStore in
 * one batch. loadLocalCitiesIfNeeded fills local cities only when the store has none and the
 * language is in CountryConstants.countries.
 */
package com.weather.weathersam.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.models.FamousCity;
import com.weather.weathersam.models.GeoPlace;
import com.weather.weathersam.models.LocalCity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class CityDataLoader {

    public static void saveGeoPlace(Context context, GeoPlace geoPlace) {
        // The thread pool executor lets this run alongside other AsyncTasks instead of queuing on
        // the serial default.
        new SaveGeoPlaceTask(context, geoPlace).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static GeoPlace loadGeoPlace(Context context, String latitude, String longitude) {
        StringBuilder builder = new StringBuilder();
        String jsonPlaces = SharedPreference.getString(context, "GEO_PLACES", "{}");
        // The key must equal, character for character, the one SaveGeoPlaceTask builds from the
        // model's latitude and longitude, or the lookup misses.
        builder.append(latitude).append(",").append(longitude);

        try {
            JSONObject jsonGeoPlaces = new JSONObject(jsonPlaces);
            if (jsonGeoPlaces.has(builder.toString().trim())) {
                JSONObject jsonGeoPlace = jsonGeoPlaces.getJSONObject(builder.toString().trim());
                Type geoPlaceType = new GeoPlaceTypeToken().getType();
                GeoPlace geoPlace = new Gson().fromJson(String.valueOf(jsonGeoPlace), geoPlaceType);
                DebugLog.loge("Get Place:\n" + jsonGeoPlace);

                return geoPlace;
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }

        return null;
    }

    public static void loadLocalCitiesIfNeeded(Context context, String language) {
        try {
            if (context == null || language == null || language.isEmpty()) { return; } //incorrect parameter
            boolean languageInList = false;

            // Case-insensitive match against the country names; "vietnam" passes, but "Korea" does
            // not, because the list holds Korea_South.
            List<String> countries = Arrays.asList(CountryConstants.countries);
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).equalsIgnoreCase(language)) {
                    languageInList = true;
                    break;
                }
            }
            if (!languageInList) { return; } //not in list of included file, do not load data


            //no data, load it
            List<LocalCity> localCities = LocalDataStore.getInstance().getLocalCities(context);
            // Loads only when the store has no local cities, so calls after a successful insert do
            // nothing.
            if (localCities == null || localCities.isEmpty()) {
                String localCityData = AppUtils.readLocalCityData(context, language);
                insertLocalCities(context, localCityData);
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    public static void insertFamousCities(Context context, String cityData) {
        try {
            DebugLog.logd("insertFamousCities: " + "\n" + cityData);
            if (context == null || cityData == null || cityData.isEmpty()) { return; } //incorrect parameter

            // Field 0 is ignored, and fields 1 to 4 are country, city, latitude and longitude with
            // quotes stripped. Example: 1;"Spain";"Madrid";"40.4";"-3.7" gives the address
            // "Madrid, Spain".
            String[] records = cityData.split("\\[dev\\]");
            List<FamousCity> cityDetails = new ArrayList<>();
            for (int i = 0; i < records.length; i++) {
                try {
                    String[] params = records[i].split("\\;");
                    // A record with fewer than five fields, or a bad number, skips only its own
                    // record.
                    String countryName = params[1].replaceAll("\"", "");
                    String cityName = params[2].replaceAll("\"", "");
                    String addressName = cityName + ", " + countryName;


                    double latitude = Double.parseDouble(params[3].replaceAll("\"", ""));
                    double longitude = Double.parseDouble(params[4].replaceAll("\"", ""));

                    // When city and country are equal, as with two identical names, the address is
                    // just the country name.
                    if (cityName.equals(countryName)) {
                        addressName = countryName;
                    }


                    FamousCity famousCity = new FamousCity();
                    famousCity.address_name = addressName;
                    famousCity.search_name = AppUtils.normalize(addressName);
                    famousCity.city_name = cityName;
                    famousCity.country_name = countryName;
                    famousCity.latitude = latitude;
                    famousCity.longitude = longitude;
                    cityDetails.add(famousCity);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
                    DebugLog.loge(ex);
                }
            }
            // All parsed rows are inserted together; if every record failed, an empty list is
            // passed.
            LocalDataStore.getInstance().insertFamousCity(context, cityDetails);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    public static void insertLocalCities(Context context, String cityData) {
        try {
            if (context == null || cityData == null || cityData.isEmpty()) { return; } //incorrect parameter
            // Same record format as famous cities, but here the address is always "city, country",
            // even when both names match.
            String[] records = cityData.split("\\[dev\\]");
            List<LocalCity> cityDetails = new ArrayList<>();
            for (int i = 0; i < records.length; i++) {
                try {
                    String[] params = records[i].split("\\;");
                    String countryName = params[1].replaceAll("\"", "");
                    String cityName = params[2].replaceAll("\"", "");
                    String addressName = cityName + ", " + countryName;

                    double latitude = Double.parseDouble(params[3].replaceAll("\"", ""));
                    double longitude = Double.parseDouble(params[4].replaceAll("\"", ""));

                    LocalCity localCity = new LocalCity();
                    localCity.address_name = addressName;
                    localCity.search_name = AppUtils.normalize(addressName);
                    localCity.city_name = cityName;
                    localCity.country_name = countryName;
                    localCity.latitude = latitude;
                    localCity.longitude = longitude;
                    cityDetails.add(localCity);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
                    DebugLog.loge(ex);
                }
            }
            LocalDataStore.getInstance().insertLocalCities(context, cityDetails);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

}
