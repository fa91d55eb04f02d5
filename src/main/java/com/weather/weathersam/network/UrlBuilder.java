/*
 * Builds the request URLs for the network code. Except for the direct IP lookup URL, each builder
 * writes a query of version, type, app_id and a target URL. It runs that query through
 * AppUtils.encodeRequest and appends the result as the param value on the proxy endpoint. The
 * target URLs contain the literal text "TOH_KEY". System properties can override both endpoints.
 */
package com.weather.weathersam.network;

import com.utility.DebugLog;
import com.weather.weathersam.util.AppUtils;

import java.text.DecimalFormat;

public class UrlBuilder {
    /**
     * Sent as app_id in every proxied query.
     */
    private static String APP_ID = "com.weather.weathersam";

    /**
     * The proxy endpoint; the system property "weathersam.proxy.url" overrides it.
     */
    private static String proxyUrl() {
        return System.getProperty("weathersam.proxy.url", "https://weather-proxy.example/api.php");
    }

    /**
     * The IP lookup endpoint; the system property "weathersam.ipfind.url" overrides it.
     */
    private static String ipFindUrl() {
        return System.getProperty("weathersam.ipfind.url", "https://ipfind.co/me");
    }

    public static String buildIpFindUrl(String ipKey) {
        StringBuilder url = new StringBuilder();
        url.append(ipFindUrl())
                .append("?")
                .append("auth=")
                .append(ipKey);
        return url.toString();
    }

    /**
     * Proxy query with type=1; the target it carries is the IP lookup URL with auth=TOH_KEY.
     */
    public static String buildKeyRequestUrl() {
        StringBuilder url = new StringBuilder();

        url.append("version=");
        url.append("1");
        url.append("&");

        url.append("type=");
        url.append("1");

        url.append("&");
        url.append("app_id=");
        url.append(APP_ID);

        url.append("&");
        url.append("request=");
        url.append("https://ipfind.co/me?auth=TOH_KEY");

        // The whole query is encoded and then logged in plain form. After that the builder is
        // emptied and reused for the final proxy URL.
        String request = AppUtils.encodeRequest(url.toString());
        DebugLog.loge( "URL: " + url.toString());
        url.setLength(0);
        url.append(proxyUrl());
        url.append("?").append("param=").append(request);

        // trim removes any leading or trailing whitespace from the finished URL.
        return url.toString().trim();
    }

    /**
     * Proxy query with type=4 that carries a reverse geocode target for a coordinate pair.
     */
    public static String buildGeocodeUrl(double latitude, double longitude) {
        DecimalFormat formatter = new DecimalFormat("#.####");
        formatter.format(latitude).replaceAll("\\,", ".");
        formatter.format(longitude).replaceAll("\\,", ".");

        StringBuilder url = new StringBuilder();
        url.append("version=");
        url.append("1");
        url.append("&");

        url.append("type=");
        url.append("4");

        url.append("&");
        url.append("app_id=");
        url.append(APP_ID);

        url.append("&");
        url.append("request=");
        url.append("https://maps.googleapis.com/maps/api/geocode/json?");

        url.append("latlng=");
        // The raw doubles are appended with Double.toString, which always uses a dot; latitude
        // 10.5 and longitude -20.25 give latlng=10.5,-20.25.
        url.append(latitude).append(",").append(longitude);

        url.append("&");
        url.append("key=");
        url.append("TOH_KEY");

        String request = AppUtils.encodeRequest(url.toString());
        DebugLog.loge( "URL: " + url.toString());
        url.setLength(0);
        url.append(proxyUrl());
        url.append("?").append("param=").append(request);

        return url.toString().trim();
    }

    /**
     * Proxy query with type=4 that carries a geocode target for free-text input instead of
     * coordinates.
     */
    public static String buildAddressGeocodeUrl(String address) {
        StringBuilder url = new StringBuilder();
        url.append("version=");
        url.append("1");
        url.append("&");

        url.append("type=");
        url.append("4");

        url.append("&");
        url.append("app_id=");
        url.append(APP_ID);

        url.append("&");
        url.append("request=");
        url.append("https://maps.googleapis.com/maps/api/geocode/json?");

        url.append("address=");
        // The address goes through AppUtils.urlEncode before it is placed into the inner query,
        // because it is free text, unlike the numeric coordinates elsewhere.
        url.append(AppUtils.urlEncode(address));

        url.append("&");
        url.append("key=");
        url.append("TOH_KEY");

        String request = AppUtils.encodeRequest(url.toString());
        DebugLog.loge("URL: " + url.toString());
        url.setLength(0);
        url.append(proxyUrl());
        url.append("?").append("param=").append(request);

        return url.toString().trim();
    }

    /**
     * Proxy query with type=2 whose target ends in a "latitude,longitude" path segment.
     */
    public static String buildForecastUrl(double latitude, double longitude) {
        DecimalFormat formatter = new DecimalFormat("#.00");
        formatter.format(latitude).replaceAll("\\,", ".");
        formatter.format(longitude).replaceAll("\\,", ".");

        StringBuilder url = new StringBuilder();
        url.append("version=");
        url.append("1");
        url.append("&");

        url.append("type=");
        url.append("2");

        url.append("&");
        url.append("app_id=");
        url.append(APP_ID);

        url.append("&");
        url.append("request=");

        url.append("https://api.forecast.io/forecast/TOH_KEY/");
        // Appended with Double.toString: 10.5 and 20.25 give .../TOH_KEY/10.5,20.25.
        url.append(latitude).append(",").append(longitude);

        String request = AppUtils.encodeRequest(url.toString());
        DebugLog.loge( "URL: " + url.toString());
        url.setLength(0);
        url.append(proxyUrl());
        url.append("?").append("param=").append(request);

        return url.toString().trim();
    }

    /**
     * Proxy query with type=5; the target is the forecast path with a third segment for the
     * timestamp.
     */
    public static String buildHourlyForecastUrl(double latitude, double longitude, long timestamp) {
        StringBuilder url = new StringBuilder();
        url.append("version=");
        url.append("1");
        url.append("&");

        url.append("type=");
        url.append("5");

        url.append("&");
        url.append("app_id=");
        url.append(APP_ID);

        url.append("&");
        url.append("request=");

        url.append("https://api.forecast.io/forecast/TOH_KEY/");
        url.append(latitude).append(",").append(longitude);
        // Adds the timestamp as given: 10.5, 20.25 and 1500000000 give the path segment
        // 10.5,20.25,1500000000.
        url.append(",").append(timestamp);

        String request = AppUtils.encodeRequest(url.toString());
        DebugLog.loge( "URL: " + url.toString());
        url.setLength(0);
        url.append(proxyUrl());
        url.append("?").append("param=").append(request);

        return url.toString().trim();
    }

}
