/*
 * Maps Windy radar type names to Windy overlay names, unit labels and localized labels, and
 * generates the HTML page that embeds the Windy map. RadarProvider calls toWindyLayer and
 * getUnitLabel with the same type string and passes both results into buildWindyHtml. The page
 * size comes from the shared static width and height, which are read when each page is built.
 * getLabel repeats, for a single type, the label choices that getRadarTypes makes for the whole
 * list.
 */
package com.weather.weathersam.radar2;

import android.content.Context;

import com.utility.DebugLog;
import com.weather.weathersam.R;
import com.weather.weathersam.models.AppSettings;
import com.weather.weathersam.models.radar.RadarType;

import java.util.ArrayList;
import java.util.List;

/**
 * Windy radar utils
 */
public class WindyRadarUtils {

    /**
     * These set the pixel size of the map div in buildWindyHtml. The fields are public and
     * mutable, so any change affects every page built afterwards.
     */
    public static int width = 360;
    public static int height = 560;

    public static String toWindyLayer(String radarType){
        // The first match wins, and only the WIND check is case-sensitive. For example, "HUMIDITY"
        // maps to the overlay "rh", which buildWindyHtml also checks when picking the level.
        if (radarType.equals(WindyRadarType.WIND.toString())) {
            return "wind";
        }else if (radarType.equalsIgnoreCase(WindyRadarType.RAIN_SNOW.toString())) {
            return "rain";
        }else if (radarType.equalsIgnoreCase(WindyRadarType.TEMPERATURE.toString())) {
            return "temp";
        }else if (radarType.equalsIgnoreCase(WindyRadarType.CLOUDS.toString())) {
            return "clouds";
        }else if (radarType.equalsIgnoreCase(WindyRadarType.HUMIDITY.toString())){
            return "rh";
        }else if (radarType.equalsIgnoreCase(WindyRadarType.PRESSURE.toString())){
            return "pressure";
        }else if (radarType.equalsIgnoreCase(WindyRadarType.WAVES.toString())){
            return "waves";
        }else if (radarType.equalsIgnoreCase(WindyRadarType.CURRENTS.toString())){
            return "currents";
        }
        // Unknown names fall back to the temperature overlay, including legacy names such as
        // "RADAR".
        return "temp";
    }

    /**
     * Returns the unit string that the page passes to setMetric on the chosen overlay. Only
     * TEMPERATURE reads settings.temperature. WIND, PRESSURE, CLOUDS and WAVES all switch on
     * settings.windSpeed being "Mph" in any case. For example, WAVES with "Mph" gives "ft", and
     * with anything else gives "m".
     */
    public static String getUnitLabel(AppSettings settings, String radarType){
        if (radarType.equalsIgnoreCase(WindyRadarType.TEMPERATURE.toString())) {
            if (settings.temperature.equalsIgnoreCase("F"))
                return "°F";
            else
                return "°C";
        } else if (radarType.equalsIgnoreCase(WindyRadarType.WIND.toString())) {
            if (settings.windSpeed.equalsIgnoreCase("Mph"))
                return "mph";
            else
                return "km/h";
        } else if (radarType.equalsIgnoreCase(WindyRadarType.PRESSURE.toString())) {
            if (settings.windSpeed.equalsIgnoreCase("Mph"))
                return "inHg";
            else
                return "hPa";
        } else if(radarType.equalsIgnoreCase(WindyRadarType.CLOUDS.toString())) {
            if(settings.windSpeed.equalsIgnoreCase("Mph"))
                return "in";
            else
                return "mm";
        } else if(radarType.equalsIgnoreCase(WindyRadarType.WAVES.toString())) {
            if(settings.windSpeed.equalsIgnoreCase("Mph"))
                return "ft";
            else
                return "m";
        }

        // RAIN_SNOW, HUMIDITY, CURRENTS and unknown names all reach this default. For example,
        // HUMIDITY is paired with "hPa" and becomes the setMetric argument for the rh overlay.
        return "hPa";
    }

    /**
     * Build the list of radar types.
     */
    public static List<RadarType> getRadarTypes(Context context) {
        // Holds eight entries, one per WindyRadarType, in enum order. The labels match what
        // getLabel returns for the same type.
        List<RadarType> types = new ArrayList<>();
        // The wind and humidity labels have every colon removed, as getLabel also does.
        types.add(new RadarType(context.getString(R.string.wind).replaceAll("\\:", ""), WindyRadarType.WIND.toString(), R.drawable.ic_wind, R.drawable.ic_wind_active));
        types.add(new RadarType(context.getString(R.string.lbl_rain_snow), WindyRadarType.RAIN_SNOW.toString(), R.drawable.ic_rain, R.drawable.ic_rain_active));
        types.add(new RadarType(context.getString(R.string.settings_temperature), WindyRadarType.TEMPERATURE.toString(), R.drawable.ic_temperature_radar, R.drawable.ic_temperature_radar_active));
        types.add(new RadarType(context.getString(R.string.lbl_clouds), WindyRadarType.CLOUDS.toString(), R.drawable.ic_clouds_radar, R.drawable.ic_clouds_radar_active));
        types.add(new RadarType(context.getString(R.string.details_weather_humidity).replaceAll("\\:", ""), WindyRadarType.HUMIDITY.toString(), R.drawable.ic_humidity, R.drawable.ic_humidity_active));
        types.add(new RadarType(context.getString(R.string.lbl_pressure), WindyRadarType.PRESSURE.toString(), R.drawable.ic_perssure, R.drawable.ic_perssure_active));
        types.add(new RadarType(context.getString(R.string.lbl_waves), WindyRadarType.WAVES.toString(), R.drawable.ic_waves, R.drawable.ic_waves_active));
        types.add(new RadarType(context.getString(R.string.lbl_currents), WindyRadarType.CURRENTS.toString(), R.drawable.ic_currents, R.drawable.ic_currents_active));
        return types;
    }

    /**
     * Gets the user friendly label for specified option.
     */
    public static String getLabel(Context context, String type){
        // Uses the same branch order and case rules as toWindyLayer, so WIND must match its exact
        // case.
        if (type.equals(WindyRadarType.WIND.toString())) {
            return context.getString(R.string.wind).replaceAll("\\:","");
        }else if (type.equalsIgnoreCase(WindyRadarType.RAIN_SNOW.toString())) {
            return context.getString(R.string.lbl_rain_snow);
        }else if (type.equalsIgnoreCase(WindyRadarType.TEMPERATURE.toString())) {
            return context.getString(R.string.settings_temperature);
        }else if (type.equalsIgnoreCase(WindyRadarType.CLOUDS.toString())) {
            return context.getString(R.string.lbl_clouds);
        }else if (type.equalsIgnoreCase(WindyRadarType.HUMIDITY.toString())){
            return context.getString(R.string.details_weather_humidity).replaceAll("\\:","");
        }else if (type.equalsIgnoreCase(WindyRadarType.PRESSURE.toString())){
            return context.getString(R.string.lbl_pressure);
        }else if (type.equalsIgnoreCase(WindyRadarType.WAVES.toString())){
            return context.getString(R.string.lbl_waves);
        }else if (type.equalsIgnoreCase(WindyRadarType.CURRENTS.toString())){
            return context.getString(R.string.lbl_currents);
        }
        // An unknown type gets an empty label instead of an exception.
        return "";
    }


    /**
     * Build the radar map html.
     */
    public static String buildWindyHtml(String overlay, double latitude, double longitude, String unit){

        // Logs the overlay name on every build.
        DebugLog.loge("radar_type: "+overlay);

        // Humidity ("rh") is shown at the 550h level, and every other overlay uses the surface
        // level. Example: "temp" with unit "°F" makes the page call W.setOverlay('temp'), then
        // W.overlays.temp.setMetric('°F'), then W.setLevel('surface'). Latitude and longitude are
        // concatenated as Java doubles into the init object.
        String level = "surface";

        if(overlay.equals("rh"))
            level = "550h";

        // overlay is inserted both as a quoted string and as a property name after W.overlays.
        // It must therefore be one of the plain overlay names returned by toWindyLayer. The map
        // zoom is fixed at 7.
        return "<html>\n" +
                "  <head>\n" +
                "    <script src=\"https://cdnjs.cloudflare.com/ajax/libs/leaflet/0.7.7/leaflet.js\"></script>\n" +
                "    <style type=\"text/css\">\n" +
                "      #windyty {" +
                "    height: "+height+"px; " +
                "width: "+width+"px; \n" +
                "                    margin-left: -8px; margin-right: 8px;\n" +
                "                    position: relative;\n" +
                "                    margin-top: -8px; }\n" +
                "    </style>\n" +
                "  </head>\n" +
                "  <body>\n" +
                "    <div id=\"windyty\"></div>\n" +
                "    \n" +
                "    <script type=\"text/javascript\">\n" +
                "          \n" +
                "      var windytyInit = {\n" +
                "        key: 'YOUR_WINDY_API_KEY',\n" +
                "        lat: "+latitude+", lon: "+longitude+", zoom: 7,\n" +
                "      }  \n" +
                "\n" +
                "      function windytyMain(map) {\n" +
                "\t  \n" +
                "\t\tW.setOverlay('"+overlay+"');\n" +
                "\t\tW.overlays."+overlay+".setMetric('"+unit+"');\n" +
                "\t\tW.setLevel('"+level+"');\n" +
                "        \n" +
                "      }\n" +
                "    </script>\n" +
                "    \n" +
                "\n" +
                "    <script async defer src=\"https://api.windytv.com/v2.3/boot.js\"></script> \n" +
                "  </body>\n" +
                "</html>";
    }
}
