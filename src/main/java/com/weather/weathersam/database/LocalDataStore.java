/*
 * Persists city lists, searched addresses and weather responses as JSON strings in shared
 * preferences and reads them back. Each save reads the whole stored JSON object for its preference
 * key, adds or replaces one entry and writes the object back, so entries build up across calls.
 * searchLocal runs a background search over three sources (earlier address searches saved by
 * saveAddressSearched, famous cities and local cities), matching with isMatch and handing the
 * combined list to a listener. Weather entries are keyed by coordinates or a caller key under one
 * preference, and by timestamp under another.
 */
package com.weather.weathersam.database;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.weather.weathersam.models.FamousCity;
import com.weather.weathersam.models.LocalCity;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.models.Location.Geometry;
import com.weather.weathersam.models.Location.Location;
import com.weather.weathersam.models.search.SearchAddress;
import com.weather.weathersam.models.search.SearchAddressEntity;
import com.weather.weathersam.models.weather.WeatherEntity;
import com.weather.weathersam.util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalDataStore {
    private static LocalDataStore instance;

    private static final String LOCAL_CITIES = "LOCAL_CITIES_DATA";
    private static final String FAMOUS_CITIES = "FAMOUS_CITIES_DATA";

    private static final String WEATHER_DATA = "WEATHER_DATA";
    private static final String HOURLY_WEATHER_DATA_BY_TIME = "HOURLY_WEATHER_DATA_BY_TIME";

    /**
     * These three preferences together index saved searches: ADDRESS_SEARCHED maps a coordinate
     * key to one result's JSON, and the other two map a normalized address name or a normalized
     * search text to such a coordinate key.
     */
    private static final String ADDRESS_NAME_SEARCH = "ADDRESS_NAME_SEARCH";
    private static final String ADDRESS_KEY_SEARCH = "ADDRESS_KEY_SEARCH";
    private static final String ADDRESS_SEARCHED = "ADDRESS_SEARCHED";

    public interface SearchLocalListener {
        void onSuccess(String value, List<Address> list);
    }

    /**
     * Created on first call; the object has no fields of its own, and all data lives in
     * preferences.
     */
    public static LocalDataStore getInstance() {
        if (instance == null)
            instance = new LocalDataStore();
        return instance;
    }
    /**
     * Builds the address list shown to the user. When the boolean preference read through
     * PreferenceHelper under KEY_CURRENT_LOCATION is true, a current-location entry comes first,
     * followed by the addresses saved by Preference. Any exception discards partial work and
     * yields an empty list.
     */
    public  static List<Address> getAddressList(Context context)
    {
        List<Address> addresses= new ArrayList<>();
        try {

            if (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", context)) {

                Address address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", new TypeToken<Address>() {
                }.getType(), context);
                // A placeholder Address flagged isCurrentAddress keeps the current-location slot
                // at index 0 even before a usable location has been stored.
                if (address == null || address.getGeometry() == null) {
                    address = new Address();
                    address.isCurrentAddress = true;
                }
                addresses.add(address);
            }
            addresses.addAll(Preference.getAddressList(context));
        } catch (Exception e) {
            DebugLog.loge(e);
            addresses=new ArrayList<>();
        }
        return  addresses;
    }
    //region method for database
    public void insertLocalCities(Context context, List<LocalCity> cities) {
        // Overwrites the whole stored list; a null context or list leaves the stored data
        // unchanged.
        if (context != null && cities != null) {
            Gson gson = new Gson();
            String data = gson.toJson(cities);
            SharedPreference.setString(context, LOCAL_CITIES, data);
        }
    }

    /**
     * Like insertLocalCities, but also logs the list size before overwriting the stored famous
     * cities.
     */
    public void insertFamousCity(Context context, List<FamousCity> cities) {
        if (context != null && cities != null) {
            Gson gson = new Gson();
            String data = gson.toJson(cities);

            DebugLog.logd("cities: " + cities.size());

            SharedPreference.setString(context, FAMOUS_CITIES, data);
        }
    }

    /**
     * Returns an empty list when the context is null, nothing is stored, or the stored text is not
     * valid JSON for this type.
     */
    public List<LocalCity> getLocalCities(Context context) {
        List<LocalCity> result = new ArrayList<>();
        if (context != null) {
            try {
                String localCityData = SharedPreference.getString(context, LOCAL_CITIES, "");
                if (!localCityData.isEmpty()) {
                    Type type;
                    if (!localCityData.isEmpty()) {
                        Gson gson = new Gson();
                        type = new TypeToken<List<LocalCity>>() {
                        }.getType();

                        result = gson.fromJson(localCityData,
                                type);
                    }
                }
            } catch (JsonSyntaxException e) {
            }
        }

        return result;
    }

    /**
     * Same as getLocalCities, except that any exception is logged and yields the empty list.
     */
    public List<FamousCity> getFamousCities(Context context) {
        List<FamousCity> result = new ArrayList<>();

        if (context != null) {
            try {
                String famousCityData = SharedPreference.getString(context, FAMOUS_CITIES, "");

                if (!famousCityData.isEmpty()) {
                    Type type;
                    if (!famousCityData.isEmpty()) {
                        Gson gson = new Gson();
                        type = new TypeToken<List<FamousCity>>() {
                        }.getType();

                        result = gson.fromJson(famousCityData,
                                type);
                    }
                }

            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }

        return result;
    }

    /**
     * Runs on the parallel AsyncTask executor, so the preference reads and JSON parsing stay off
     * the calling thread. The listener is called on the main thread in onPostExecute together with
     * the original query, so the caller can tell which search a list answers.
     */
    public void searchLocal(final Context context, final String txtSearch, final SearchLocalListener listener) {
        AsyncTaskCompat.executeParallel(new AsyncTask<Object, Object, List<Address>>() {
            @Override
            protected List<Address> doInBackground(Object... params) {
                // Results come in this order: earlier searched addresses, then famous cities, then
                // local cities. A place found in more than one source appears once per source.
                List<Address> result = new ArrayList<>();
                searchAddressHaveBeenSearchedInLocal(context, txtSearch, result);
                List<FamousCity> famousCities = getFamousCities(context);
                List<LocalCity> localCities = getLocalCities(context);

                for (int i = 0; i < famousCities.size(); i++) {
                    // Only the query is normalized here; search_name is used as stored, with
                    // isMatch lowercasing it.
                    if (isMatch(famousCities.get(i).search_name, AppUtils.normalize(txtSearch))) {
                        Address address = new Address();

                        Location location = new Location(famousCities.get(i).latitude, famousCities.get(i).longitude);

                        address.setFormatted_address(famousCities.get(i).address_name);
                        address.setGeometry(new Geometry(location));

                        result.add(address);
                    }
                }

                for (int i = 0; i < localCities.size(); i++) {
                    if (isMatch(localCities.get(i).search_name, AppUtils.normalize(txtSearch))) {
                        Address address = new Address();

                        Location location = new Location(localCities.get(i).latitude, localCities.get(i).longitude);

                        address.setFormatted_address(localCities.get(i).address_name);
                        address.setGeometry(new Geometry(location));

                        result.add(address);
                    }
                }

                return result;
            }

            @Override
            protected void onPostExecute(List<Address> result) {
                super.onPostExecute(result);
                if (listener != null) {
                    listener.onSuccess(txtSearch, result);
                }
            }
        });
    }

    /**
     * Appends to result each stored search result whose normalized address name or normalized
     * search text matches txtSearch. Matching coordinate keys from both maps go into a set first,
     * so a result reached through both its name and a search text is added once.
     */
    public void searchAddressHaveBeenSearchedInLocal(Context context, String txtSearch, List<Address> result) {
        try {
            JSONObject rootData = getAddressSearched(context);
            HashSet<String> coordinateKeys = new HashSet<>();

            String addressNameSearch = SharedPreference.getString(context, ADDRESS_NAME_SEARCH, "{}");
            String objectKeySearch = SharedPreference.getString(context, ADDRESS_KEY_SEARCH, "{}");

            JSONObject mapAddressName = new JSONObject(addressNameSearch);

            JSONObject mapKeySearch = new JSONObject(objectKeySearch);

            Iterator iterator = mapAddressName.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (isMatch(key, AppUtils.normalize(txtSearch))) {
                    coordinateKeys.add(mapAddressName.getString(key));
                }
            }

            iterator = mapKeySearch.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (isMatch(key, AppUtils.normalize(txtSearch))) {
                    coordinateKeys.add(mapKeySearch.getString(key));
                }
            }

            DebugLog.loge("coordinateKeys: " + coordinateKeys);

            // HashSet iteration has no fixed order, so these results come out in no particular
            // order.
            iterator = coordinateKeys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Type type;
                try {
                    Gson gson = new Gson();
                    type = new TypeToken<SearchAddressEntity>() {
                    }.getType();

                    SearchAddressEntity searchAddressEntity = gson.fromJson(
                            String.valueOf(rootData.getJSONObject(key))
                            , type);

                    Address address = new Address();

                    Location location = new Location(searchAddressEntity.latitude, searchAddressEntity.longitude);

                    address.setFormatted_address(searchAddressEntity.address_name);
                    address.setGeometry(new Geometry(location));

                    result.add(address);

                } catch (JSONException e) {
                    DebugLog.loge(e);
                }
            }

        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Both strings get a leading space, so the query matches only at the start of value or right
     * after a space. Example: value "Ha Noi" becomes " ha noi"; the query "noi" becomes " noi" and
     * matches, while "oi" becomes " oi" and does not. The query is trimmed, the value is not.
     */
    final boolean isMatch(String value, String txtSearch) {
        return (" " + value.toLowerCase()).contains((" " + txtSearch.toLowerCase().trim()));
    }

    /**
     * For each result, stores its JSON under a coordinate key and points both its normalized
     * address name and the normalized search text at that key. All three maps are written back
     * only after the loop, so a failure while building them saves nothing.
     */
    public void saveAddressSearched(Context context, SearchAddress searchAddress) {
        try {
            if (context != null && searchAddress != null && searchAddress.results != null) {
                String rootJsonElement = SharedPreference.getString(context, ADDRESS_SEARCHED, "{}");
                String mapAddressNameJsonElement = SharedPreference.getString(context, ADDRESS_NAME_SEARCH, "{}");
                String mapKeySearchJsonElement = SharedPreference.getString(context, ADDRESS_KEY_SEARCH, "{}");

                Gson gson;
                JSONObject rootData = new JSONObject(rootJsonElement);
                JSONObject mapAddressName = new JSONObject(mapAddressNameJsonElement);
                JSONObject mapKeySearch = new JSONObject(mapKeySearchJsonElement);

                for (int i = 0; i < searchAddress.results.size(); i++) {
                    gson = new Gson();
                    String jsonElement = gson.toJson(searchAddress.results.get(i));

                    StringBuilder keySearch = new StringBuilder();
                    // The coordinate key is the latitude, the letters "ll", then the longitude,
                    // each as it prints; for example, latitude 21.03 and longitude 105.85 give
                    // "21.03ll105.85".
                    keySearch.append(searchAddress.results.get(i).latitude).append("ll").append(searchAddress.results.get(i).longitude);

                    rootData.put(keySearch.toString().trim(), new JSONObject(jsonElement));
                    mapAddressName.put(AppUtils.normalize(searchAddress.results.get(i).address_name), keySearch.toString().trim());
                    // The search text key is the same for every result, so after the loop it
                    // points at the last result's coordinate key. Saving the same place again
                    // replaces its entries instead of adding copies.
                    mapKeySearch.put(AppUtils.normalize(searchAddress.key), keySearch.toString().trim());
                }

                DebugLog.logd("rootData: " + rootData);
                DebugLog.logd("mapAddressName: " + mapAddressName);
                DebugLog.logd("mapKeySearch: " + mapKeySearch);

                SharedPreference.setString(context, ADDRESS_SEARCHED, rootData.toString());
                SharedPreference.setString(context, ADDRESS_NAME_SEARCH, mapAddressName.toString());
                SharedPreference.setString(context, ADDRESS_KEY_SEARCH, mapKeySearch.toString());
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Returns an empty JSONObject, never null, on a null context or unparsable stored text.
     */
    public JSONObject getAddressSearched(Context context) {
        JSONObject result = new JSONObject();
        if (context != null) {
            try {
                String rootJsonElement = SharedPreference.getString(context, ADDRESS_SEARCHED, "{}");
                result = new JSONObject(rootJsonElement);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * The key is each coordinate parsed as a double and rejoined with a comma, so "21", 21 and
     * 21.0 all give "21.0"; with longitude 105.8 the key is "21.0,105.8". A non-numeric coordinate
     * throws NumberFormatException, which is logged, and nothing is saved.
     */
    public void saveWeatherData(Context context, Object latitude, Object longitude, WeatherEntity weatherEntity) {
        if (context != null && weatherEntity != null) {
            try {
                String rootJsonElement = SharedPreference.getString(context, WEATHER_DATA, "{}");
                JSONObject rootData = new JSONObject(rootJsonElement);

                StringBuilder keySearch = new StringBuilder();
                keySearch.append(Double.parseDouble(String.valueOf(latitude))).append(",").append(Double.parseDouble(String.valueOf(longitude)));

                DebugLog.logd("saveWeatherData: " + keySearch);

                Gson gson = new Gson();
                String json = gson.toJson(weatherEntity);

                rootData.put(keySearch.toString(), new JSONObject(json));

                SharedPreference.setString(context, WEATHER_DATA, rootData.toString());
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }
    }

    /**
     * Stores under the caller's key exactly as given, for lookups through getWeatherData(Context,
     * String).
     */
    public void saveWeatherData(Context context, String key, WeatherEntity weatherEntity) {
        if (context != null && weatherEntity != null) {
            try {
                String rootJsonElement = SharedPreference.getString(context, WEATHER_DATA, "{}");
                JSONObject rootData = new JSONObject(rootJsonElement);

                StringBuilder keySearch = new StringBuilder();
                keySearch.append(key);

                DebugLog.logd("saveWeatherData: " + keySearch);

                Gson gson = new Gson();
                String json = gson.toJson(weatherEntity);

                rootData.put(keySearch.toString(), new JSONObject(json));

                SharedPreference.setString(context, WEATHER_DATA, rootData.toString());
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }
    }

    /**
     * Saves a raw JSON object response. Here the coordinates are appended as given, without the
     * double parsing of the other overload, so getWeatherData(context, latitude, longitude) finds
     * the entry only when both produce the same text, as with Double arguments. Example: latitude
     * "21" is stored as "21,..." but looked up as "21.0,...".
     */
    public void saveWeatherData(Context context, Object latitude, Object longitude, String jsonRaw) {
        if (context != null && jsonRaw != null && !jsonRaw.isEmpty()) {
            try {
                String rootJsonElement = SharedPreference.getString(context, WEATHER_DATA, "{}");
                JSONObject rootData = new JSONObject(rootJsonElement);

                StringBuilder keySearch = new StringBuilder();
                keySearch.append(latitude).append(",").append(longitude);

                rootData.put(keySearch.toString(), new JSONObject(jsonRaw));

                SharedPreference.setString(context, WEATHER_DATA, rootData.toString());
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }
    }

    /**
     * Derives the key the same way saveWeatherData does. Returns null for a null context, a
     * missing key or any parse failure.
     */
    public WeatherEntity getWeatherData(Context context, Object latitude, Object longitude) {
        if (context != null) {
            try {
                String rootJsonElement = SharedPreference.getString(context, WEATHER_DATA, "{}");
                JSONObject rootData = new JSONObject(rootJsonElement);

                StringBuilder keySearch = new StringBuilder();
                keySearch.append(Double.parseDouble(String.valueOf(latitude))).append(",").append(Double.parseDouble(String.valueOf(longitude)));

                if (rootData.has(keySearch.toString())) {
                    DebugLog.logd("Exist data for: " + keySearch.toString());

                    Gson gson = new Gson();
                    Type type = new TypeToken<WeatherEntity>() {
                    }.getType();

                    return gson.fromJson(String.valueOf(rootData.get(keySearch.toString())), type);
                }

            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Same lookup with a key the caller has already built, matching the String overload of
     * saveWeatherData.
     */
    public WeatherEntity getWeatherData(Context context, String keySearch) {
        if (context != null) {
            try {
                String rootJsonElement = SharedPreference.getString(context, WEATHER_DATA, "{}");
                JSONObject rootData = new JSONObject(rootJsonElement);

                if (rootData.has(keySearch)) {
                    DebugLog.logd("Exist data for: " + keySearch);

                    Gson gson = new Gson();
                    Type type = new TypeToken<WeatherEntity>() {
                    }.getType();

                    return gson.fromJson(String.valueOf(rootData.get(keySearch)), type);
                }

            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * The key is String.valueOf(timeStamp), so the argument's type matters: Long 1500 gives "1500"
     * but Double 1500.0 gives "1500.0", and reads must pass the same form.
     */
    public void saveHourlyWeatherData(Context context, Object timeStamp, WeatherEntity weatherEntity) {
        if (context != null && weatherEntity != null) {
            try {
                String rootJsonElement = SharedPreference.getString(context, HOURLY_WEATHER_DATA_BY_TIME, "{}");
                JSONObject rootData = new JSONObject(rootJsonElement);

                String keySearch = String.valueOf(timeStamp);

                DebugLog.logd("saveWeatherData: " + keySearch);

                Gson gson = new Gson();
                String json = gson.toJson(weatherEntity);

                rootData.put(keySearch, new JSONObject(json));

                SharedPreference.setString(context, HOURLY_WEATHER_DATA_BY_TIME, rootData.toString());
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }
    }

    /**
     * Returns null when nothing is stored under the timestamp's string form or when reading fails.
     */
    public WeatherEntity getHourlyWeatherData(Context context, Object timeStamp) {
        if (context != null) {
            try {
                String rootJsonElement = SharedPreference.getString(context, HOURLY_WEATHER_DATA_BY_TIME, "{}");
                JSONObject rootData = new JSONObject(rootJsonElement);

                String keySearch = String.valueOf(timeStamp);

                if (rootData.has(keySearch)) {
                    DebugLog.logd("Exist data for: " + keySearch);

                    Gson gson = new Gson();
                    Type type = new TypeToken<WeatherEntity>() {
                    }.getType();

                    return gson.fromJson(String.valueOf(rootData.get(keySearch)), type);
                }

            } catch (Exception ignored) {
            }
        }
        return null;
    }

    //endregion
}
