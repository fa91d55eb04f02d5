/*
 * Chooses between the Windy helpers and the legacy helpers using the static useWindy flag.
 * getRadarTypes and buildRadarUrl each read the flag on every call. The type strings a caller gets
 * from one call therefore match what the other call expects only if the flag stays the same in
 * between.
 */
package com.weather.weathersam.radar2;

import android.content.Context;

import com.weather.weathersam.models.AppSettings;
import com.weather.weathersam.models.radar.RadarType;

import java.util.List;

/**
 * Radar Provider
 */
public class RadarProvider {

    /** Switch to windy */
    public static boolean useWindy = true;

    /**
     * Build the list of radar types.
     */
    public static List<RadarType> getRadarTypes(Context context){
        if(useWindy){
            return WindyRadarUtils.getRadarTypes(context);
        }else {
            return LegacyRadarUtils.getRadarTypes(context);
        }
    }

    /**
     * Build the radar map url.
     */
    public static String buildRadarUrl(String type, double latitude, double longitude, AppSettings appSettings){
        String url = null;

        // With Windy, the type becomes an overlay name and a display unit inside a full HTML page.
        // Otherwise it becomes an API field and a unit suffix inside a URL. A type name from the
        // other provider still yields a result, because each mapper falls back to its temperature
        // layer.
        if(useWindy){
            String layer = WindyRadarUtils.toWindyLayer(type);
            String unit = WindyRadarUtils.getUnitLabel(appSettings, type);
            url = WindyRadarUtils.buildWindyHtml(layer, latitude, longitude, unit);
        }else {
            String apiName = LegacyRadarUtils.toApiName(type);
            String suffix = LegacyRadarUtils.getUnitSuffix(appSettings, type);
            url = LegacyRadarUtils.buildDarkSkyUrl(apiName, latitude, longitude, suffix);
        }

        return url;
    }
}
