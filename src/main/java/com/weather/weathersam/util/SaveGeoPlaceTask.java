/*
 * Background task that adds one GeoPlace to the GEO_PLACES JSON object in shared preferences,
 * keyed by "latitude,longitude". It reads the whole object, adds the place only when its key is
 * absent, and writes the whole object back.
 */
package com.weather.weathersam.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.weather.weathersam.models.GeoPlace;

import org.json.JSONObject;

final class SaveGeoPlaceTask extends AsyncTask<Void, Void, Void> {
    final Context context;
    final GeoPlace geoPlace;
    SaveGeoPlaceTask(Context context, GeoPlace geoPlace) {
        this.context = context;
        this.geoPlace = geoPlace;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String jsonPlaces = SharedPreference.getString(context, "GEO_PLACES", "{}");
        StringBuilder builder;

        try {
            JSONObject jsonGeoPlaces = new JSONObject(jsonPlaces);
            builder = new StringBuilder();
            builder.append(geoPlace.latitude).append(",").append(geoPlace.longitude);
            // Existing keys are never overwritten, so the first place saved for a coordinate
            // stays.
            if (!jsonGeoPlaces.has(builder.toString().trim())) {
                JSONObject jsonObject = new JSONObject(new Gson().toJson(geoPlace));
                DebugLog.loge("Save Place:\n" + jsonObject.toString());
                jsonGeoPlaces.put(builder.toString().trim(), jsonObject);
                SharedPreference.setString(context, "GEO_PLACES", jsonGeoPlaces.toString());
            }
        } catch (Exception ex) {
            // Parse or serialization errors are logged and nothing is written.
            DebugLog.loge(ex);
        }


        return null;
    }
}
