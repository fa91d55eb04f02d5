/*
 * Turns a legacy radar type name into the parts of an embedded map URL and then assembles that
 * URL. A caller takes a type string from getRadarTypes and maps it with toApiName and
 * getUnitSuffix. It then passes both results to buildDarkSkyUrl, which is the order RadarProvider
 * uses when useWindy is false. Every method is static and keeps no state. getRadarModels stands
 * apart and produces fixed bands five units wide.
 */
package com.weather.weathersam.radar2;

import android.content.Context;

import com.weather.weathersam.R;
import com.weather.weathersam.models.AppSettings;
import com.weather.weathersam.models.radar.RadarModel;
import com.weather.weathersam.models.radar.RadarType;

import java.util.ArrayList;
import java.util.List;

public class LegacyRadarUtils {

    /**
     * Map local radar type to API type name.
     *
     * @param radarType local radar type
     * @return API type name
     */
    public static String toApiName(String radarType) {
        // Matches are tried in enum order and the first hit wins. Only this TEMPERATURE check is
        // case-sensitive; the others ignore case. A null radarType throws NullPointerException
        // here.
        if (radarType.equals(LegacyRadarType.TEMPERATURE.toString())) {
            return "temperature";
        } else if (radarType.equalsIgnoreCase(LegacyRadarType.APPARENT_TEMPERATURE.toString())) {
            return "apparent_temperature";
        } else if (radarType.equalsIgnoreCase(LegacyRadarType.RADAR.toString())) {
            return "radar";
        } else if (radarType.equalsIgnoreCase(LegacyRadarType.PRECIPITATION_RATE.toString())) {
            return "precipitation_rate";
        } else if (radarType.equalsIgnoreCase(LegacyRadarType.WIND_SPEED.toString())) {
            return "wind_speed";
        } else if (radarType.equalsIgnoreCase(LegacyRadarType.WIND_GUST.toString())) {
            return "wind_gust";
        } else if (radarType.equalsIgnoreCase(LegacyRadarType.DEW_POINT.toString())) {
            return "dew_point";
        } else if (radarType.equalsIgnoreCase(LegacyRadarType.UV_INDEX.toString())) {
            return "uv_index";
        } else if (radarType.equalsIgnoreCase(LegacyRadarType.SEA_LEVEL_PRESSURE.toString())) {
            return "sea_level_pressure";
        } else if (radarType.equalsIgnoreCase(LegacyRadarType.OZONE.toString())) {
            return "ozone";
        } else if (radarType.equalsIgnoreCase(LegacyRadarType.EMOJI.toString())) {
            return "emoji";
        }
        // Any unmatched name, such as a Windy name like "RAIN_SNOW", falls back to the temperature
        // field instead of failing.
        return "temperature";
    }

    /**
     * Build the list of radar types.
     */
    public static List<RadarType> getRadarTypes(Context context) {
        // Each entry pairs a localized label with the enum name that is later passed to toApiName
        // and getUnitSuffix, plus an inactive and an active icon. All eleven enum values appear,
        // in enum order.
        List<RadarType> types = new ArrayList<>();
        types.add(new RadarType(context.getString(R.string.lbl_temperature), LegacyRadarType.TEMPERATURE.toString(), R.drawable.ic_temperature_radar, R.drawable.ic_temperature_radar_active));
        types.add(new RadarType(context.getString(R.string.lbl_fell_live), LegacyRadarType.APPARENT_TEMPERATURE.toString(), R.drawable.ic_fell_like, R.drawable.ic_fell_like_active));
        types.add(new RadarType(context.getString(R.string.lbl_radar), LegacyRadarType.RADAR.toString(), R.drawable.ic_rain, R.drawable.ic_rain_active));
        // PRECIPITATION_RATE uses the same rain icons as RADAR, so only the label tells the two
        // apart.
        types.add(new RadarType(context.getString(R.string.lbl_forecast), LegacyRadarType.PRECIPITATION_RATE.toString(), R.drawable.ic_rain, R.drawable.ic_rain_active));
        types.add(new RadarType(context.getString(R.string.lbl_wind_speed), LegacyRadarType.WIND_SPEED.toString(), R.drawable.ic_wind, R.drawable.ic_wind_active));
        types.add(new RadarType(context.getString(R.string.lbl_wind_gust), LegacyRadarType.WIND_GUST.toString(), R.drawable.ic_wind_gusts, R.drawable.ic_wind_gusts_active));
        types.add(new RadarType(context.getString(R.string.lbl_dew_point), LegacyRadarType.DEW_POINT.toString(), R.drawable.ic_swell, R.drawable.ic_swell_active));
        types.add(new RadarType(context.getString(R.string.lbl_index_uv), LegacyRadarType.UV_INDEX.toString(), R.drawable.ic_uv_index, R.drawable.ic_uv_index_active));
        types.add(new RadarType(context.getString(R.string.lbl_msl_pressure), LegacyRadarType.SEA_LEVEL_PRESSURE.toString(), R.drawable.ic_perssure, R.drawable.ic_perssure_active));
        // replaceAll takes a regex, and "\\:" matches a literal colon, so every colon is removed
        // from the ozone label.
        types.add(new RadarType(context.getString(R.string.lbl_ozone).replaceAll("\\:", ""), LegacyRadarType.OZONE.toString(), R.drawable.ic_ozone, R.drawable.ic_ozone_active));
        types.add(new RadarType(context.getString(R.string.lbl_emoji), LegacyRadarType.EMOJI.toString(), R.drawable.ic_low_cloud, R.drawable.ic_low_cloud_active));
        return types;
    }

    /**
     * Returns the unit suffix.
     */
    public static String getUnitSuffix(AppSettings settings, String radarType) {
        String fieldUnits;

        // The suffix is picked by unit family. For example, APPARENT_TEMPERATURE with
        // settings.temperature "f" or "F" gives "_f", and any other temperature setting gives
        // "_c". A null settings object or a null unit field throws.
        if (radarType.equalsIgnoreCase(LegacyRadarType.TEMPERATURE.toString()) ||
                radarType.equalsIgnoreCase(LegacyRadarType.APPARENT_TEMPERATURE.toString())) {
            if (settings.temperature.equalsIgnoreCase("F"))
                fieldUnits = "_f";
            else
                fieldUnits = "_c";
        } else if (radarType.equalsIgnoreCase(LegacyRadarType.WIND_SPEED.toString()) ||
                radarType.equalsIgnoreCase(LegacyRadarType.WIND_GUST.toString())) {
            if (settings.windSpeed.equalsIgnoreCase("Mph"))
                fieldUnits = "_mph";
            else
                fieldUnits = "_kmph";
        } else {
            // Precipitation units switch on the windSpeed setting. "Mph" in any case gives inches
            // per hour, and anything else gives millimetres per hour.
            if (radarType.equalsIgnoreCase(LegacyRadarType.RADAR.toString()) ||
                    radarType.equalsIgnoreCase(LegacyRadarType.PRECIPITATION_RATE.toString())) {
                if (settings.windSpeed.equalsIgnoreCase("Mph"))
                    fieldUnits = "_inph";
                else
                    fieldUnits = "_mmph";
            } else {
                // Every remaining type gets "_hpa". This includes DEW_POINT, UV_INDEX, OZONE,
                // EMOJI and unrecognized names.
                fieldUnits = "_hpa";
            }
        }

        return fieldUnits;
    }

    /**
     * Build the list of radar models.
     */
    public static List<RadarModel> getRadarModels() {
        List<RadarModel> models = new ArrayList<RadarModel>();

        // This builds 20 adjacent bands of width step from -50 up to 50: (-50,-45), (-45,-40), and
        // so on up to (45,50). The loop stops once x reaches 50, so 50 only appears as the last
        // upper bound.
        final int step = 5;
        for (int x = -50; x < 50; x += step) {
            RadarModel item = new RadarModel(x, x + step);
            models.add(item);
        }
        return models;
    }

    /**
     * Build the radar map URL.
     */
    public static String buildDarkSkyUrl(String field, double latitude, double longitude, String suffix) {
        // Worked example: field "temperature", latitude 40.5, longitude -74.0 and suffix "_c" give
        // "@temperature,40.5,-74.0,7.js?embed=true&timeControl=false&fieldControl=false&defaultField=temperature&defaultUnits=_c"
        // after the host. The doubles are appended in Java's default text form, and nothing is
        // URL-encoded.
        StringBuilder sb = new StringBuilder();
        sb.append("https://maps.darksky.net/");

        try {
            sb.append("@")
                    .append(field);
            sb.append(",")
                    .append(latitude);
            sb.append(",")
                    .append(longitude);
            sb.append(",")
                    .append("7.js");
            // These query flags turn off the embed's time and field controls.
            sb.append("?embed=true&timeControl=false&fieldControl=false");
            // field supplies both the path segment after "@" and the defaultField value.
            sb.append("&defaultField=")
                    .append(field);
            sb.append("&defaultUnits=")
                    .append(suffix);
        } catch (Exception ex) {
        }
        // trim strips only leading and trailing whitespace.
        return sb.toString().trim();
    }

}
