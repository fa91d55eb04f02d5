/*
 * Refreshes home-screen widgets from a background service. A handler message repeats every 30
 * minutes to request a widget refresh, a time-tick receiver is registered while the service runs,
 * and start commands carrying WIDGET_REFRESH refresh a single address. refreshWidget skips work
 * without a network or with the screen off, starts location detection for a current-location
 * address with no coordinates, serves weather under 30 minutes old from the local store, and
 * otherwise requests it. onWeatherSuccess saves results and updates the widgets for that location
 * key, or for an IP-location response builds and saves a current address and refreshes it;
 * onWeatherError marks uncached locations as pending.
 */
package com.weather.weathersam.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.weathersam.R;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.models.Location.Geometry;
import com.weather.weathersam.models.Location.Location;
import com.weather.weathersam.models.LocationNetwork;
import com.weather.weathersam.models.weather.WeatherEntity;
import com.weather.weathersam.network.LocationDetector;
import com.weather.weathersam.network.RequestType;
import com.weather.weathersam.network.WeatherListener;
import com.weather.weathersam.network.WeatherRequester;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.util.PermissionHelper;
import com.weather.weathersam.widgets.WidgetUpdater;

public class WidgetService extends Service implements Handler.Callback, WeatherListener {
    private LocationDetector locationFetcher;
    /**
     * Registered in onCreate and unregistered in onDestroy; the try blocks absorb a failed
     * registration or an unregister of a receiver that was never registered.
     */
    private BroadcastReceiver timeTickReceiver = new WidgetClockReceiver(this);
    private WeatherRequester weatherRequest;
    private Handler refreshHandler;
    /**
     * Message code used both to post and to remove the periodic refresh; being a constant lets it
     * serve as a switch case label.
     */
    private final int refreshMessageId = 22;
    Context context;

    public WidgetService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        locationFetcher = new LocationDetector(this);
        weatherRequest = new WeatherRequester(this);

        // Thirty minutes is 1800000 ms, so the first periodic refresh fires that long after the
        // service is created.
        scheduleRefresh(1000 * 60 * 30);

        try {
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        } catch (Exception ex) {
            // Do nothing.
        }
    }

    /**
     * Only extras with the WIDGET_REFRESH key act, taking the address from ADDRESS_ENTITY; a
     * missing address makes the log line throw, which the catch logs. The return value is
     * Service's default restart mode.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            // Bundle for receive data.
            Bundle bundle;
            try {
                bundle = intent.getExtras();
                if (bundle.containsKey("WIDGET_REFRESH")) {
                    Address location_entity = (Address) bundle.getSerializable("ADDRESS_ENTITY");
                    DebugLog.logd("WIDGET_REFRESH MANUAL: " + location_entity.getFormatted_address());
                    this.refreshWidget(location_entity);
                }
            } catch (Exception exception) {
                DebugLog.loge(exception);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        cancelRefresh();
        try {
            unregisterReceiver(timeTickReceiver);
        } catch (Exception ex) {
            // Do nothing.
        }
        super.onDestroy();
    }


    public void refreshWidget(Address address) {
        if (!UtilsLib.isNetworkConnect(context)) {
            return;
        }
        if (address == null) {
            return;
        }
        DebugLog.logd("address_id: " + address.getFormatted_address());
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The screen counts as on when the power-manager call fails; isInteractive replaces
        // isScreenOn from Lollipop on.
        boolean isScreenOn = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                isScreenOn = pm.isInteractive();
            } else {
                isScreenOn = pm.isScreenOn();
            }
        } catch (Exception ex) {
            // Do nothing.
        }
        if (!isScreenOn) {
            return;
        }

        // A current-location address without geometry starts detection through LocationDetector,
        // and also starts LocationService when location permission is granted.
        if (address.isCurrentAddress && address.getGeometry() == null) {
            locationFetcher.detectLocation(context);
            if (PermissionHelper.getInstance().hasLocationPermission(context)) {
                Intent locationservice = new Intent(context, LocationService.class);
                context.startService(locationservice);
            }
        } else {
            double latitude = address.getGeometry().getLocation().getLat();
            double longitude = address.getGeometry().getLocation().getLng();
            WeatherEntity weatherEntity = LocalDataStore.getInstance().getWeatherData(context, latitude, longitude);
            // A zero latitude or longitude counts as no location, so nothing is refreshed.
            if (latitude == 0 || longitude == 0) {
                return;
            }

            // Use the cached weather when it is fresh, otherwise request it from the server
            if (weatherEntity != null && System.currentTimeMillis() - weatherEntity.getUpdatedTime() < (30 * 60 * 1000)) {
                // Widgets are keyed by the location key built from the coordinates; a second pass
                // runs one second later on the calling thread's handler.
                WidgetUpdater.updateWidgetsFor(AppUtils.toLocationKey(latitude, longitude));
                new Handler().postDelayed(new WidgetRefreshRunnable(this), 1000);
            } else {
                // The request tag is the coordinates joined by a comma, for example "10.5,106.7".
                weatherRequest.setRequestTag(latitude + "," + longitude);
                weatherRequest.getHourlyWeatherData(latitude, longitude, 0);
            }
        }
    }


    @Override
    public void onWeatherSuccess(RequestType type, String weatherData, String locationAddress) {
        if (type.equals(RequestType.WEATHER_REQUEST)) {
            WeatherEntity weatherEntity = AppUtils.parseWeatherEntity(weatherData);
            if (weatherEntity != null) {
                weatherEntity.setUpdatedTime(System.currentTimeMillis());
                if (locationAddress != null) {
                    LocalDataStore.getInstance().saveWeatherData(context, locationAddress, weatherEntity);
                }
                WidgetUpdater.updateWidgetsFor(locationAddress);
                new Handler().postDelayed(new WidgetAltRefreshRunnable(this), 1000);
                // A location leaves pendingLocations once data for it has been saved.
                if (WidgetUpdater.pendingLocations.contains(locationAddress)) {
                    WidgetUpdater.pendingLocations.remove(locationAddress);
                }
            }
        } else if (type.equals(RequestType.CURRENT_LOCATION_IP)) {
            // If the IP response fails to parse, ipLocation is null and getCity throws inside the
            // try, so the address falls back to the txt_advertisement text with no geometry, and
            // refreshWidget then sends it to location detection. Both the general refresh and
            // refreshWidget run in either case.
            LocationNetwork ipLocation = parseLocationNetwork(weatherData);
            Address address = new Address();
            address.isCurrentAddress = true;
            try {
                address.setFormatted_address(ipLocation.getCity() + "," + ipLocation.getCountry());
                address.setGeometry(new Geometry(new Location(ipLocation.getLatitude(), ipLocation.getLongitude())));
                PreferenceHelper.saveObjectSPR(address, "KEY_OBJECT_ADDRESS", context);
            } catch (Exception e) {
                address.setFormatted_address(getString(R.string.txt_advertisement));
            }
            AppUtils.refreshWidget(context);
            refreshWidget(address);
        }
    }


    /**
     * Parses the text into a JsonObject first, then maps that to LocationNetwork using the type
     * from the token class; any parse error returns null.
     */
    private LocationNetwork parseLocationNetwork(String ipResponse) {
        LocationNetwork locationNetwork = null;
        try {
            Gson gson = new Gson();
            JsonObject mainNode = gson.fromJson(ipResponse, JsonObject.class);
            locationNetwork = gson.fromJson(mainNode, new WidgetLocationNetworkTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationNetwork;
    }

    /**
     * Marks a location pending only when the store has nothing for it, then updates its widgets
     * and asks for a general widget refresh.
     */
    @Override
    public void onWeatherError(RequestType requestType, int statusCode, String locationAddress) {
        if (requestType.equals(RequestType.WEATHER_REQUEST)) {
            if (LocalDataStore.getInstance().getWeatherData(context, locationAddress) == null) {
                WidgetUpdater.pendingLocations.add(locationAddress);
            }
            WidgetUpdater.updateWidgetsFor(locationAddress);
            AppUtils.refreshWidget(context);
        }
    }

    /**
     * Schedule a refresh of all widgets in a given time from now.
     *
     * @param delayMillis - The time in milliseconds from now.
     */
    public void scheduleRefresh(long delayMillis) {
        // Creates the handler on first use, on the calling thread's looper with this service as
        // callback; removing earlier messages first keeps at most one refresh queued.
        if (refreshHandler == null) {
            refreshHandler = new Handler(this);
        }
        refreshHandler.removeMessages(refreshMessageId);
        Message msg = new Message();
        msg.what = refreshMessageId;
        refreshHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Cancel pending refresh.
     */
    public void cancelRefresh() {
        if (refreshHandler != null) {
            refreshHandler.removeMessages(refreshMessageId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case refreshMessageId:
                refreshTimeAll();
                break;
        }
        // Return true if the parent should not process the message.
        return false;
    }

    /**
     * Each periodic run refreshes and then reschedules itself, so the 30-minute cycle continues
     * until cancelRefresh runs in onDestroy.
     */
    private void refreshTimeAll() {
        AppUtils.refreshWidget(context);

        if (context != null) {
            scheduleRefresh(1000 * 60 * 30);
        }
    }
}
