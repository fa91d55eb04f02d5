/*
 * Stand-in for the remote proxy and IP-lookup services, on 127.0.0.1, for the tests, the launch
 * class and manual runs. Written from the app's callers (network.UrlBuilder and its listeners).
 *  - GET /api.php?param=<URL-safe Base64 of "version=1&type=N&app_id=...&request=<target>">
 *    answers URL-safe Base64 (no padding) of the UTF-8 body: type=1 the IP-lookup key,
 *    type=2/5 a computed forecast (Forecaster), type=4 a geocode from the gazetteer.
 *  - GET /me?auth=<key> answers plain JSON: the place of the requester's address.
 * Gazetteer: stubs/server/gazetteer.txt (system property "weathersam.stub.gazetteer" overrides).
 */
package com.weather.weathersam.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

public class StandInServer {

    /** One gazetteer line: name;admin area;country;country code;lat;lng;IANA tz. */
    static final class Place {
        String name, admin, country, code, tz;
        double lat, lng;

        String formatted() {
            return name.equals(admin) ? name + ", " + country : name + ", " + admin + ", " + country;
        }
    }

    private final HttpServer http;
    private final List<Place> places = new ArrayList<>();
    private final String ipKey;

    private StandInServer(int port) throws IOException {
        String path = System.getProperty("weathersam.stub.gazetteer", "stubs/server/gazetteer.txt");
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            String[] fields = line.split(";");
            if (line.startsWith("#") || fields.length != 7) {
                continue;
            }
            Place p = new Place();
            p.name = fields[0].trim();
            p.admin = fields[1].trim();
            p.country = fields[2].trim();
            p.code = fields[3].trim();
            p.lat = Double.parseDouble(fields[4].trim());
            p.lng = Double.parseDouble(fields[5].trim());
            p.tz = fields[6].trim();
            places.add(p);
        }
        ipKey = String.format("%032x", new BigInteger(128, new SecureRandom()));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api.php", this::proxy);
        http.createContext("/me", this::ipLookup);
        http.start();
    }

    /** Starts on 127.0.0.1 at the port (0 = any free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String proxyUrl() {
        return "http://127.0.0.1:" + port() + "/api.php";
    }

    public String ipFindUrl() {
        return "http://127.0.0.1:" + port() + "/me";
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("weathersam.proxy.url=" + server.proxyUrl());
        System.out.println("weathersam.ipfind.url=" + server.ipFindUrl());
        System.out.println("IP-lookup key: " + server.ipKey);
    }

    private void proxy(HttpExchange ex) throws IOException {
        String body = null;
        try {
            String query = new String(Base64.getUrlDecoder().decode(queryValue(ex, "param")),
                    StandardCharsets.UTF_8);
            int at = query.indexOf("&request=");
            String[] head = query.substring(0, Math.max(at, 0)).split("&");
            if (at > 0 && head.length == 3 && head[0].equals("version=1") && head[1].startsWith("type=")
                    && head[2].startsWith("app_id=")) {
                String target = query.substring(at + "&request=".length());
                switch (head[1].substring(5)) {
                    case "1": body = ipKey; break;
                    case "2": body = forecast(target, false); break;
                    case "5": body = forecast(target, true); break;
                    case "4": body = geocode(target); break;
                    default: break;
                }
            }
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null) {
            send(ex, 400, "text/plain; charset=utf-8", "Bad request");
        } else {
            send(ex, 200, "text/plain; charset=utf-8", Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(body.getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** ".../forecast/<key>/<lat>,<lng>" (type=2) or ".../<lat>,<lng>,<time>" (type=5); null when malformed. */
    private String forecast(String target, boolean timeMachine) {
        if (!target.startsWith("https://api.forecast.io/forecast/")) {
            return null;
        }
        // The API key in the path is never checked here, whereas Dark Sky refuses a request with
        // an unknown key.
        String[] fields = target.substring(target.lastIndexOf('/') + 1).split(",");
        if (fields.length != (timeMachine ? 3 : 2)) {
            return null;
        }
        double lat = Double.parseDouble(fields[0]), lng = Double.parseDouble(fields[1]);
        if (!(Math.abs(lat) <= 90 && Math.abs(lng) <= 180)) {
            return null;
        }
        long t = timeMachine ? Long.parseLong(fields[2]) : System.currentTimeMillis() / 1000;
        // The nearest place's zone when it is close and on a whole-hour offset, else one from the longitude.
        Place near = nearest(lat, lng);
        String tz = "Etc/GMT";
        // Dark Sky reports the location's own IANA zone, half-hour zones included; here a far or
        // half-hour place gets an Etc/GMT zone from the longitude instead, e.g. lng 77 rounds
        // 77/15 = 5.13 to offset 5 and the POSIX-style name Etc/GMT-5, whose sign is reversed.
        int offset = (int) Math.round(lng / 15);
        int seconds = ZoneId.of(near.tz).getRules().getOffset(Instant.ofEpochSecond(t)).getTotalSeconds();
        if (distanceKm(near, lat, lng) < 500 && seconds % 3600 == 0) {
            tz = near.tz;
            offset = seconds / 3600;
        } else if (offset != 0) {
            tz += (offset > 0 ? "-" : "+") + Math.abs(offset);
        }
        return new Forecaster(lat, lng, tz, offset).forecast(t, timeMachine).toString();
    }

    /** "...geocode/json?latlng=<lat>,<lng>&key=..." or "...?address=<url-encoded>&key=..."; never null. */
    private String geocode(String target) {
        List<Place> found = new ArrayList<>();
        int q = target.indexOf('?');
        // The key parameter is ignored, whereas Google's geocoder answers REQUEST_DENIED for a bad
        // key, and only places in the gazetteer can be found, each with just three address
        // components.
        if (target.startsWith("https://maps.googleapis.com/maps/api/geocode/json?")) {
            for (String pair : target.substring(q + 1).split("&")) {
                try {
                    if (pair.startsWith("latlng=")) {
                        String[] latLng = pair.substring(7).split(",");
                        // A latlng lookup always yields exactly one result, the nearest gazetteer
                        // place however far away it is, unlike Google's reverse geocoding, which
                        // answers from its own map data.
                        found.add(nearest(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
                    } else if (pair.startsWith("address=")) {
                        found.addAll(search(URLDecoder.decode(pair.substring(8), "UTF-8")));
                    }
                } catch (IOException | RuntimeException e) {
                    found.clear();
                    break;
                }
            }
        }
        JsonArray results = new JsonArray();
        for (Place p : found) {
            JsonObject location = new JsonObject();
            location.addProperty("lat", p.lat);
            location.addProperty("lng", p.lng);
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            JsonArray components = new JsonArray();
            components.add(component(p.name, p.name, "locality"));
            components.add(component(p.admin, p.admin, "administrative_area_level_1"));
            components.add(component(p.country, p.code, "country"));
            JsonObject result = new JsonObject();
            result.add("address_components", components);
            result.addProperty("formatted_address", p.formatted());
            result.add("geometry", geometry);
            results.add(result);
        }
        JsonObject root = new JsonObject();
        root.add("results", results);
        root.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return root.toString();
    }

    private static JsonObject component(String longName, String shortName, String type) {
        JsonArray types = new JsonArray();
        types.add(type);
        types.add("political");
        JsonObject o = new JsonObject();
        o.addProperty("long_name", longName);
        o.addProperty("short_name", shortName);
        o.add("types", types);
        return o;
    }

    /** Places whose name starts with, or has a word starting with, the text before the first comma;
     *  each later comma part must appear in the place's formatted address or country code. */
    private List<Place> search(String text) {
        String[] parts = normalize(text).split(",");
        List<Place> found = new ArrayList<>();
        String first = parts.length > 0 ? parts[0].trim() : "";
        for (Place p : places) {
            String name = " " + normalize(p.name);
            boolean hit = !first.isEmpty() && name.contains(" " + first);
            String all = normalize(p.formatted() + " " + p.code);
            for (int i = 1; i < parts.length && hit; i++) {
                hit = all.contains(parts[i].trim());
            }
            if (hit) {
                found.add(p);
            }
        }
        return found;
    }

    private void ipLookup(HttpExchange ex) throws IOException {
        if (!ipKey.equals(queryValue(ex, "auth"))) {
            send(ex, 401, "application/json; charset=utf-8", "{\"error\":\"Invalid or missing auth key\",\"status\":401}");
            return;
        }
        InetAddress from = ex.getRemoteAddress().getAddress();
        Place p = places.get(from.isLoopbackAddress() ? homeIndex()
                : Math.floorMod(from.getHostAddress().hashCode(), places.size()));
        JsonObject o = new JsonObject();
        o.addProperty("ip_address", from.getHostAddress());
        o.addProperty("city", p.name);
        o.addProperty("country", p.country);
        o.addProperty("country_code", p.code);
        o.addProperty("region", p.admin);
        o.addProperty("latitude", p.lat);
        o.addProperty("longitude", p.lng);
        o.addProperty("timezone", p.tz);
        send(ex, 200, "application/json; charset=utf-8", o.toString());
    }

    /** The place named by system property "weathersam.stub.home", else the first line. */
    private int homeIndex() {
        String home = normalize(System.getProperty("weathersam.stub.home", ""));
        for (int i = 0; i < places.size(); i++) {
            if (normalize(places.get(i).name).equals(home)) {
                return i;
            }
        }
        return 0;
    }

    private Place nearest(double lat, double lng) {
        Place best = places.get(0);
        for (Place p : places) {
            if (distanceKm(p, lat, lng) < distanceKm(best, lat, lng)) {
                best = p;
            }
        }
        return best;
    }

    private static double distanceKm(Place p, double lat, double lng) {
        double dLat = Math.toRadians(lat - p.lat), dLng = Math.toRadians(lng - p.lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(p.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(Math.min(1, a)));
    }

    private static String normalize(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").trim();
    }

    /** The raw value of a query parameter, or "" when absent. */
    private static String queryValue(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
