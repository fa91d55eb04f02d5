/*
 * Refreshes a single weather notification when an alarm intent arrives near its scheduled hour.
 * onHandleIntent checks the HOUR_OF_DAY extra against the clock. refreshWeather then picks a saved
 * address and shows a notification from cached weather at once. When that cache is five minutes
 * old or more and a network is present, it also asks WeatherRequester for fresh data. The answer
 * comes back through onWeatherSuccess, which redraws the notification and writes the data to
 * LocalDataStore; the three fields carry the chosen address, its title and the latest weather from
 * refreshWeather to that callback.
 */
package com.weather.weathersam.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.weathersam.MainActivity;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.database.Preference;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.models.weather.Currently;
import com.weather.weathersam.models.weather.WeatherEntity;
import com.weather.weathersam.network.RequestType;
import com.weather.weathersam.network.WeatherListener;
import com.weather.weathersam.network.WeatherRequester;
import com.weather.weathersam.util.AppUtils;

import java.lang.reflect.Type;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p>
 */
public class AlarmService extends IntentService implements Response.ErrorListener, WeatherListener {

    /**
     * Latest weather for the selected address, taken from the local store or from a parsed network
     * response; showWeatherNotification reads only this field.
     */
    private WeatherEntity weatherData;
    private Address selectedAddress = new Address();
    /**
     * Notification title, set from the address's formatted text in refreshWeather before any
     * notification is shown.
     */
    private String panelName;

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int hour_of_day;
        if (intent != null && intent.getExtras() != null) {

            if (intent.getExtras().containsKey("HOUR_OF_DAY")) {
                hour_of_day = intent.getExtras().getInt("HOUR_OF_DAY");
                int currentHour = Integer.parseInt(UtilsLib.getDateTime(System.currentTimeMillis(), "HH"));

                int currentMinutes = Integer.parseInt(UtilsLib.getDateTime(System.currentTimeMillis(), "mm"));

                DebugLog.loge("hour: " + hour_of_day);
                DebugLog.loge("currentHour: " + currentHour);
                DebugLog.loge("currentMinutes: " + currentMinutes);

                // Only a run within the first minutes of the scheduled hour refreshes: with
                // HOUR_OF_DAY 7, a run at 07:03 passes, while one at 07:06 or 08:02 does nothing.
                if (hour_of_day == currentHour && currentMinutes <= 5) {
                    refreshWeather();
                }
            }
        }

    }

    private void showWeatherNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Without weather data no notification is posted or changed.
        if (weatherData != null) {
            Currently currently = weatherData.getCurrently();

            // The temperature is converted from Fahrenheit and rounded, so 68.0 gives "20°C ("
            // plus the translated summary and ")".
            String notifiText = Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())) + "\u00B0C (" + AppUtils.translateSummary(currently.getSummary(), this) + ")";

            int iconResId = AppUtils.getIconResource(currently.getIcon());

            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so a
            // tap opens MainActivity with these flags.
            Notification notification = new NotificationCompat.Builder(this)
                    .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT))
                    .setContentTitle(panelName)
                    .setContentText(notifiText).setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(iconResId)
                    .build();

            // The fixed id 1100 makes each call replace the previous weather notification;
            // refreshWeather cancels the same id when no address is found.
            mNotifyMgr.notify(1100, notification);
        }
    }

    private void refreshWeather() {
        // With the current-location setting on, the address saved under KEY_OBJECT_ADDRESS is
        // used, otherwise the first entry of the saved address list; either lookup can leave the
        // address null.
        boolean isCurrentLocation = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);
        Type type = new AlarmAddressTypeToken(this).getType();

        // Cleared first so an address from an earlier intent is not reused when neither source
        // yields one.
        selectedAddress = null;

        if (isCurrentLocation) {
            selectedAddress = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", type, this);
        } else if (Preference.getAddressList(this) != null && Preference.getAddressList(this).size() != 0) {
            selectedAddress = Preference.getAddressList(this).get(0);
        }
        if (selectedAddress == null) {
            // no location: remove the weather notification
            NotificationManagerCompat.from(this).cancel(1100);
        }
        if (selectedAddress == null || selectedAddress.getGeometry() == null || selectedAddress.getGeometry().getLocation() == null) {
            return;
        }

        panelName = selectedAddress.getFormatted_address();

        double lat = selectedAddress.getGeometry().getLocation().getLat();
        double lng = selectedAddress.getGeometry().getLocation().getLng();
        // Cached weather for these coordinates is shown right away, before any network check.
        weatherData = LocalDataStore.getInstance().getWeatherData(this, lat, lng);

        showWeatherNotification();

        // Data stamped less than 300000 ms (five minutes) ago is kept: stamped 240000 ms ago, no
        // request is sent; stamped 360000 ms ago, a request goes out if a network is available.
        if (weatherData != null && (System.currentTimeMillis() - weatherData.getUpdatedTime() < 300000L)) {
            DebugLog.loge("\nUse data in DB" +
                    " - Data updated: " + UtilsLib.getDateTime(weatherData.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
        } else {
            if (AppUtils.isNetworkAvailable(this)) {
                new WeatherRequester(RequestType.NOTIFI_WEATHER, this).getWeatherData(lat, lng, 0L);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onWeatherSuccess(RequestType type, String response, String tag) {
        if (type.equals(RequestType.NOTIFI_WEATHER)) {
            // A response that fails to parse leaves weatherData null, so the notification stays as
            // it was and nothing is saved.
            weatherData = AppUtils.parseWeatherEntity(response);
            showWeatherNotification();

            if (weatherData != null) {
                // This stamp is what the five-minute freshness check in refreshWeather reads on
                // the next alarm.
                weatherData.setUpdatedTime(System.currentTimeMillis());
                if (selectedAddress != null) {
                    weatherData.setAddressFormatted(selectedAddress.getFormatted_address());

                    String lat = String.valueOf(selectedAddress.getGeometry().getLocation().getLat());
                    String lng = String.valueOf(selectedAddress.getGeometry().getLocation().getLng());
                    LocalDataStore.getInstance().saveWeatherData(this, lat, lng, weatherData);
                }
            }
        }
    }

    @Override
    public void onWeatherError(RequestType requestType, int code, String msg) {

    }
}
