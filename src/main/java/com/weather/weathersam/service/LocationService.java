/*
 * Keeps the current location's address up to date. Each start reconnects a Google Play services
 * client, which once connected asks the fused provider for one high-accuracy fix.
 * onLocationChanged stores that fix and starts FetchAddressIntentService, whose answers go to
 * addressReceiver. requestAddressFor is a second route: an HTTP geocode request whose response
 * onWeatherSuccess parses, saves under KEY_OBJECT_ADDRESS, caches as a GeoPlace and announces.
 * Success and failure use the same broadcast action, and a resolved address can start half-hourly
 * NotificationService alarms.
 */
package com.weather.weathersam.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.LocationSource;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.utility.DebugLog;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.CurrentLocation.AddressLocation;
import com.weather.weathersam.models.CurrentLocation.Components;
import com.weather.weathersam.models.CurrentLocation.CurrentLocation;
import com.weather.weathersam.models.GeoPlace;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.models.Location.Geometry;
import com.weather.weathersam.network.RequestSender;
import com.weather.weathersam.network.RequestType;
import com.weather.weathersam.network.UrlBuilder;
import com.weather.weathersam.network.WeatherListener;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.util.CityDataLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LocationService extends Service implements Response.ErrorListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
        , LocationSource.OnLocationChangedListener, WeatherListener {
    /**
     * Null when Play services is unavailable, and then no location is requested.
     */
    private GoogleApiClient apiClient;
    /**
     * Most recent fix; both the geocoder lookup and onWeatherSuccess build their coordinates from
     * it.
     */
    protected Location lastLocation;
    private LocationGeocodeResultReceiver addressReceiver;
    /**
     * Once true, each new connection repeats the address lookup in onConnected.
     */
    protected boolean addressRequested = false;
    Context context;
    BroadcastReceiver providerReceiver = new LocationStateReceiver(this);

    public LocationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
        // The Handler is created on the thread running onCreate, so results sent to this receiver
        // are posted to that thread.
        addressReceiver = new LocationGeocodeResultReceiver(this, new Handler());
        buildApiClient();

        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(providerReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    protected synchronized void buildApiClient() {
        try {
            // A client is built only when Play services reports SUCCESS; an exception sends the
            // service broadcast so listeners still hear back.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                apiClient = new GoogleApiClient.Builder(context)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }
        } catch (Exception e) {
            sendBroadcast(new Intent("com.dailyforecast.weather.location.service"));
        }

    }

    final void connectApi() {
        // Disconnecting first makes every start a fresh connection, which runs onConnected again
        // and requests a new fix.
        disconnectApi();

        if (apiClient == null) {
            buildApiClient();
        }
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    private void disconnectApi() {
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        connectApi();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(providerReceiver);
        disconnectApi();
        super.onDestroy();
    }



    @Override
    public void onConnected(Bundle bundle) {

        if (context == null)
            return;

        try {

            // Location
            if (hasLocationPermission(context)) {
                // setNumUpdates(1) ends the request after the first fix, which is delivered to
                // onLocationChanged.
                LocationRequest mLocationRequest = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(10000)
                        .setFastestInterval(1000).setNumUpdates(1);
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, mLocationRequest, this);
            } else {
                DebugLog.loge("Location permission not granted");
            }

            // A lookup asked for earlier runs again right away with the last stored fix.
            if (addressRequested) {
                requestAddressLookup();
            }

        } catch (Exception e) {

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasLocationPermission(Context context) {
        int hasFineLocationAccess = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int hasCoarseLocationAccess = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both fine and coarse access must be granted; either one alone counts as no permission.
        return hasFineLocationAccess == PackageManager.PERMISSION_GRANTED && hasCoarseLocationAccess == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is simply reconnected.
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        disconnectApi();

        // Failure is reported with the same action as a resolved address.
        sendBroadcast(new Intent("com.dailyforecast.weather.location.service"));
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            lastLocation = location;
            requestAddressLookup();
        }
    }

    /**
     * Does nothing until a first fix has arrived.
     */
    final void retryAddressIfLocated() {
        if (lastLocation != null) {
            requestAddressLookup();
        }
    }

    public boolean isGpsEnabled() {
        boolean gps_enabled = false;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }
        // Any exception while asking the LocationManager yields false.
        return gps_enabled;
    }

    /**
     * Address lookup from lat-lng
     */
    final void requestAddressFor(double lat, double lng) {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                // Sent only when a network is available; the response comes back to
                // onWeatherSuccess as ADDRESS_DETAILS, and errors reach onErrorResponse or
                // onWeatherError, which both broadcast.
                new RequestSender().sendRequestWithListener(UrlBuilder.buildGeocodeUrl(lat, lng), "GET_ADDRESS_FROM_LAT_LNG", true, this, RequestType.ADDRESS_DETAILS);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        sendLocationChangedBroadcast();
    }

    @Override
    public void onWeatherSuccess(RequestType type, String response, String tag) {
        if (type == RequestType.ADDRESS_DETAILS) {

            // An empty response ends here without a broadcast, while a parse failure or an empty
            // result list still sends the broadcast below.
            if (null != response && !response.isEmpty()) {
                CurrentLocation currloc = parseCurrentLocation(response);
                if (null != currloc && !currloc.getResults().isEmpty()) {
                    try {
                        String address = currloc.getResults().get(0).getFormatted_address();
                        String cityCountryName = formatAddressComponents(currloc.getResults().get(0));

                        // As in FetchAddressIntentService, a false useShortAddress swaps in the
                        // region-and-country text.
                        if (!AppUtils.useShortAddress(context)) {
                            address = cityCountryName;
                        }


                        Address lastSelectedAddress = new Address();
                        // Coordinates come from lastLocation, so it must be set; otherwise the
                        // exception is swallowed and nothing is saved or broadcast.
                        com.weather.weathersam.models.Location.Location location = new com.weather.weathersam.models.Location.Location(lastLocation.getLatitude(), lastLocation.getLongitude());
                        Geometry geometry = new Geometry(location);

                        lastSelectedAddress.setFormatted_address(address);
                        lastSelectedAddress.setGeometry(geometry);

                        // Saved before the broadcast so receivers, and AlarmService's
                        // current-location path, read the new address.
                        PreferenceHelper.saveObjectSPR(lastSelectedAddress, "KEY_OBJECT_ADDRESS", context);

                        Intent intent = new Intent("com.dailyforecast.weather.location.service");
                        onAddressResolved();
                        sendBroadcast(intent);
                        AppUtils.refreshWidget(context);

                        DecimalFormat df = new DecimalFormat("#.####");
                        GeoPlace place = new GeoPlace();
                        place.latitude = df.format(lastLocation.getLatitude());
                        place.longitude = df.format(lastLocation.getLongitude());
                        place.full_address_name = address;
                        place.short_address_name = cityCountryName;
                        // The cache entry uses four-decimal coordinate keys, as
                        // FetchAddressIntentService does.
                        CityDataLoader.saveGeoPlace(this, place);
                    } catch (Exception e) {

                    }
                } else {
                    sendBroadcast(new Intent("com.dailyforecast.weather.location.service"));
                }

            }

        }
    }

    /**
     * Builds text from the first-level administrative area and country components in list order,
     * so California and United States give "California, United States". An exception returns the
     * result's full formatted address, and a null result gives an empty string.
     */
    private String formatAddressComponents(AddressLocation location) {
        String cityCountryName = "";
        if (location == null)
            return "";
        try {
            StringBuilder sb = new StringBuilder();
            ArrayList<Components> filterItems = location.address_components;
            for (int j = 0; j < filterItems.size(); j++) {

                if (filterItems.get(j).types.contains("administrative_area_level_1")) {
                    sb.append(filterItems.get(j).long_name);
                }
                if (filterItems.get(j).types.contains("country")) {
                    sb.append(", ").append(filterItems.get(j).long_name);
                }
            }
            cityCountryName = sb.toString().trim();
        } catch (Exception e) {
            DebugLog.loge(e);
            cityCountryName = location.getFormatted_address();
        }
        return cityCountryName;
    }

    @Override
    public void onWeatherError(RequestType requestType, int code, String msg) {
        if (requestType == RequestType.ADDRESS_DETAILS) {
            sendLocationChangedBroadcast();
        }
    }

    private void sendLocationChangedBroadcast() {
        sendBroadcast(new Intent("com.dailyforecast.weather.location.service"));
    }

    /**
     * Parser location of current place (convert response object)
     */

    private CurrentLocation parseCurrentLocation(String jsonObject) {
        CurrentLocation mData = null;

        try {

            Gson gson = new Gson();
            JsonObject json = gson.fromJson(jsonObject, JsonObject.class);

            // Parsing goes through a JsonObject first; any failure returns null, which the caller
            // treats as no result.
            mData = gson.fromJson(json, new
                    LocationCurrentTypeToken(this).getType());

        } catch (Exception e) {
        }
        return mData;
    }

    public void requestAddressLookup() {
        // Marks the request so a later reconnection repeats it.
        addressRequested = true;
        startFetchAddressService();
    }

    protected void startFetchAddressService() {

        try {
            Intent intent = new Intent(this, FetchAddressIntentService.class);

            // These extra keys must match the ones FetchAddressIntentService reads; lastLocation
            // is sent as it is at call time.
            intent.putExtra("com.weather.weathersam.RECEIVER", addressReceiver);
            intent.putExtra("com.weather.weathersam.LOCATION_DATA_EXTRA", lastLocation);
            context.startService(intent);
        } catch (Exception ex) {

        }

    }

    public void onAddressResolved() {
        AppUtils.refreshWidget(this);
        // Half-hourly notifications are scheduled only when the KEY_NOTIFICATION_SECOND setting is
        // on.
        if (PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", this))
            scheduleAddressNotifications();
    }

    private void scheduleAddressNotifications() {
        Intent intent = new Intent(this, NotificationService.class);
        AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for
        // NotificationService with that code before the alarm is set.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // An RTC_WAKEUP alarm first due now and then every half hour; the direct startService call
        // also runs NotificationService at once.
        mgr.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
        startService(new Intent(this, NotificationService.class));
    }

}
