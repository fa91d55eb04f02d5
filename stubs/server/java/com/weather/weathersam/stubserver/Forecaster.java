/*
 * Stand-in for the remote proxy and IP-lookup services: the forecast part of the stand-in server.
 * Computes a Dark-Sky-shaped forecast (°F, mph, inches/hour, mbar, fractions, epoch seconds) from
 * the coordinates and the time only, so the same request always gives the same answer and two
 * places give different weather.
 */
package com.weather.weathersam.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Forecaster {
    private static final double YEAR = 365.2425;

    private final double lat;
    private final double lng;
    private final String timezone;
    private final int offset;

    /**
     * The offset is kept as whole hours, whereas Dark Sky's offset can be fractional, as with the
     * 5.5 hours of India; a half-hour zone never reaches this constructor with its real offset.
     */
    Forecaster(double lat, double lng, String timezone, int offsetHours) {
        this.lat = lat;
        this.lng = lng;
        this.timezone = timezone;
        this.offset = offsetHours;
    }

    /**
     * The whole answer at time t. timeMachine: hourly = the 24 hours of t's local day and one
     * daily entry (type=5); otherwise 48 hours from t's hour and 8 days from today (type=2).
     */
    JsonObject forecast(long t, boolean timeMachine) {
        long today = localMidnight(t);
        long firstHour = timeMachine ? today : t - Math.floorMod(t, 3600);
        JsonArray hours = new JsonArray();
        for (int i = 0; i < (timeMachine ? 24 : 48); i++) {
            hours.add(point(firstHour + i * 3600L));
        }
        JsonArray days = new JsonArray();
        for (int i = 0; i < (timeMachine ? 1 : 8); i++) {
            days.add(day(today + i * 86400L));
        }
        JsonObject mid = hours.get(hours.size() / 2).getAsJsonObject();
        JsonObject hourly = new JsonObject();
        hourly.addProperty("summary", mid.get("summary").getAsString() + " throughout the day.");
        hourly.addProperty("icon", mid.get("icon").getAsString());
        hourly.add("data", hours);
        JsonObject daily = new JsonObject();
        daily.add("data", days);

        JsonObject root = new JsonObject();
        root.addProperty("latitude", lat);
        root.addProperty("longitude", lng);
        root.addProperty("timezone", timezone);
        root.addProperty("offset", offset);
        root.add("currently", point(t));
        root.add("hourly", hourly);
        root.add("daily", daily);
        return root;
    }

    /** Conditions at time t: temperature, humidity, cloud, precipitation, wind, bearing, pressure. */
    private double[] weather(long t) {
        double d = t / 86400.0;
        double seasonal = 0.25 * lat * Math.cos(2 * Math.PI * (d - 197) / YEAR);
        double diurnal = 8 * Math.cos(2 * Math.PI * (solarHour(t) - 15) / 24);
        double wet = 0.5 + 0.25 * (Math.sin(d * 1.3 + lat * 0.7) + Math.sin(d * 0.53 + lng * 0.41));
        double temperature = 82 - 0.55 * Math.abs(lat) + seasonal + diurnal - 6 * (wet - 0.5);
        double humidity = clamp(0.35 + 0.55 * wet - 0.1 * diurnal / 8);
        double cloud = clamp(1.3 * wet - 0.25);
        double precip = wet > 0.72 ? (wet - 0.72) * 0.4 : 0;
        double wind = 3 + 9 * (1 + Math.sin(d * 0.8 + lng * 0.13 + lat * 0.05)) + 4 * wet;
        double bearing = Math.floorMod((long) (200 + 160 * Math.sin(d * 0.35 + lat * 0.2)), 360);
        double pressure = 1013 + 10 * Math.sin(d * 0.6 + lng * 0.05) - 12 * (wet - 0.5);
        return new double[]{temperature, humidity, cloud, precip, wind, bearing, pressure};
    }

    /** One currently / hourly.data entry. */
    private JsonObject point(long t) {
        double[] w = weather(t);
        String icon = icon(w[0], w[1], w[2], w[3], w[4], sunElevation(t) > -0.833);
        JsonObject o = common(t, icon, summary(icon, w[2], w[3]), w, w[3]);
        o.addProperty("temperature", round(w[0], 2));
        o.addProperty("apparentTemperature", round(apparent(w[0], w[1], w[4]), 2));
        return o;
    }

    /** One daily.data entry for the local day starting at midnight: extremes of its 24 hours, the rest at noon. */
    private JsonObject day(long midnight) {
        double max = -999, min = 999, apparentMax = -999, precipMax = 0, precipSum = 0;
        for (int h = 0; h < 24; h++) {
            double[] w = weather(midnight + h * 3600L);
            max = Math.max(max, w[0]);
            min = Math.min(min, w[0]);
            apparentMax = Math.max(apparentMax, apparent(w[0], w[1], w[4]));
            precipMax = Math.max(precipMax, w[3]);
            precipSum += w[3];
        }
        double[] noon = weather(midnight + 12 * 3600L);
        String icon = icon(noon[0], noon[1], noon[2], precipMax, noon[4], true);
        JsonObject o = common(midnight, icon, summary(icon, noon[2], precipMax) + " throughout the day.",
                noon, precipSum / 24);
        double solarNoon = midnight + (12 - lng / 15 + offset) * 3600;
        double halfDay = halfDayHours(solarNoon) * 3600;
        o.addProperty("sunriseTime", (long) (solarNoon - halfDay));
        o.addProperty("sunsetTime", (long) (solarNoon + halfDay));
        o.addProperty("temperatureMax", round(max, 2));
        o.addProperty("temperatureMin", round(min, 2));
        o.addProperty("apparentTemperatureMax", round(apparentMax, 2));
        return o;
    }

    /** The fields hourly and daily entries share. */
    private static JsonObject common(long time, String icon, String summary, double[] w, double precip) {
        JsonObject o = new JsonObject();
        o.addProperty("time", time);
        o.addProperty("summary", summary);
        o.addProperty("icon", icon);
        o.addProperty("precipIntensity", round(precip, 4));
        o.addProperty("dewPoint", round(dewPoint(w[0], w[1]), 2));
        o.addProperty("humidity", round(w[1], 2));
        o.addProperty("pressure", round(w[6], 2));
        o.addProperty("windSpeed", round(w[4], 2));
        o.addProperty("windBearing", (int) w[5]);
        o.addProperty("cloudCover", round(w[2], 2));
        return o;
    }

    private static String icon(double temp, double humidity, double cloud, double precip, double wind, boolean day) {
        if (precip >= 0.005) {
            return temp <= 32 ? "snow" : temp <= 36 ? "sleet" : "rain";
        }
        return wind >= 24 ? "wind" : humidity >= 0.93 && wind < 6 ? "fog" : cloud >= 0.85 ? "cloudy"
                : (cloud >= 0.35 ? "partly-cloudy-" : "clear-") + (day ? "day" : "night");
    }

    private static String summary(String icon, double cloud, double precip) {
        String light = precip < 0.03 ? "Light " : "";
        switch (icon) {
            case "rain": return light + "Rain";
            case "snow": return light + "Snow";
            case "sleet": return "Sleet";
            case "wind": return "Windy";
            case "fog": return "Foggy";
            case "cloudy": return "Overcast";
            case "partly-cloudy-day":
            case "partly-cloudy-night": return cloud >= 0.6 ? "Mostly Cloudy" : "Partly Cloudy";
            default: return "Clear";
        }
    }

    /** Wind chill below 50 °F, a simple heat index above 80 °F, else the temperature. */
    private static double apparent(double temp, double humidity, double wind) {
        if (temp <= 50 && wind > 3) {
            double v = Math.pow(wind, 0.16);
            return 35.74 + 0.6215 * temp - 35.75 * v + 0.4275 * temp * v;
        }
        return temp >= 80 ? temp + 20 * (humidity - 0.4) : temp;
    }

    private static double dewPoint(double temp, double humidity) {
        return temp - 36 * (1 - humidity);
    }

    private long localMidnight(long t) {
        long local = t + offset * 3600L;
        return local - Math.floorMod(local, 86400) - offset * 3600L;
    }

    private double solarHour(long t) {
        return Math.floorMod((long) ((t + lng * 240) / 60), 1440) / 60.0;
    }

    private static double declination(double t) {
        return Math.toRadians(23.44) * Math.sin(2 * Math.PI * (t / 86400.0 - 80) / YEAR);
    }

    /** Sun elevation in degrees at time t. */
    private double sunElevation(long t) {
        double phi = Math.toRadians(lat), decl = declination(t);
        double hourAngle = Math.toRadians((solarHour(t) - 12) * 15);
        return Math.toDegrees(Math.asin(Math.sin(phi) * Math.sin(decl)
                + Math.cos(phi) * Math.cos(decl) * Math.cos(hourAngle)));
    }

    /** Hours from solar noon to sunset (0 in polar night, 12 under the midnight sun). */
    private double halfDayHours(double solarNoon) {
        double phi = Math.toRadians(lat), decl = declination(solarNoon);
        double cos = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(decl))
                / (Math.cos(phi) * Math.cos(decl));
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
    }

    private static double clamp(double v) {
        return Math.max(0, Math.min(1, v));
    }

    private static double round(double v, int digits) {
        double scale = Math.pow(10, digits);
        return Math.round(v * scale) / scale;
    }
}
