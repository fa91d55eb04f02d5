/*
 * Keeps an ongoing notification, id 1122, that shows the current temperature and condition for the
 * chosen address. Each start intent runs fetchWeather on the worker thread: it picks the
 * current-location address or the first saved one, shows the stored weather at once, and stops
 * there if that data is under five minutes old. Otherwise, with a network, it requests fresh data,
 * and onWeatherSuccess rebuilds the notification and saves the result. showNotification reads the
 * shared fields weather and formattedAddress, so fetchWeather or onWeatherSuccess must set them
 * before calling it.
 */
package com.weather.weathersam.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.weathersam.MainActivity;
import com.weather.weathersam.R;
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

public class NotificationService extends IntentService implements Response.ErrorListener, WeatherListener {

    private WeatherEntity weather;
    private String formattedAddress;
    /**
     * Reset to null at the start of each fetchWeather so an address from an earlier run never
     * carries over.
     */
    private Address address = new Address();

    /**
     * The name is given to the worker thread that IntentService uses for onHandleIntent.
     */
    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        fetchWeather();
    }

    public void fetchWeather() {
        boolean useCurrent = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);
        Type addressType = new NotificationAddressTypeToken(this).getType();
        address = null;
        if (useCurrent) {
            address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", addressType, this);
        } else {
            if (Preference.getAddressList(this) != null && Preference.getAddressList(this).size() > 0) {
                address = Preference.getAddressList(this).get(0);
            }
        }

        // With no address at all, the notification is removed.
        if (address == null) {
            NotificationManagerCompat.from(this).cancel(1122);
        }
        if (address != null) {
            // An address without coordinates returns here and leaves the notification as it was.
            if (address.getGeometry() == null || address.getGeometry().getLocation() == null) {
                return;
            }
            formattedAddress = address.getFormatted_address();
            double latitude = address.getGeometry().getLocation().getLat();
            double longitude = address.getGeometry().getLocation().getLng();
            weather = LocalDataStore.getInstance().getWeatherData(this, latitude, longitude);
            // Stored weather is shown even when stale: with data 3 minutes old the method stops
            // after showing it, with data 6 minutes old it goes on to request fresh data.
            if (weather != null) {
                showNotification();
                if (System.currentTimeMillis() - weather.getUpdatedTime() < (5 * 60 * 1000)) {
                    DebugLog.loge("\nUse data in DB - Data updated: " + UtilsLib.getDateTime(weather.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
                    return;
                }
            }
            // Without a network, stale stored data stays in the notification.
            if (AppUtils.isNetworkAvailable(this)) {
                new WeatherRequester(RequestType.NOTIFI_TEMP_WEATHER, this).getWeatherData(latitude, longitude, -1);
            }
        }
    }

    /**
     * When the KEY_NOTIFICATION_SECOND preference is off the notification is cancelled; otherwise
     * it is built from weather and formattedAddress, with text in the unit chosen by
     * KEY_TEMPERATURE and a small icon whose drawable level is the rounded temperature.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification() {
        if (!PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", this)) {
            NotificationManagerCompat.from(this).cancel(1122);
        } else if (weather != null) {
            Currently current = weather.getCurrently();
            int temp;
            String temperature = "";
            // KEY_TEMPERATURE holds text parsed as a boolean: "true" means Fahrenheit, and
            // anything else, including null, means Celsius because parseBoolean returns false for
            // it.
            boolean fahrenheit = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", this));
            if (fahrenheit) {
                // The model temperature is treated as Fahrenheit: it is rounded directly, or
                // converted first for Celsius, so 71.6 becomes 72°F or 22°C.
                temp = (int) Math.round(current.getTemperature());
                temperature = temp + "°F" + " (" + AppUtils.translateSummary(current.getSummary(), this) + ")";
            } else {
                temp = (int) Math.round(AppUtils.fahrenheitToCelsius(current.getTemperature()));
                temperature = temp + "°C" + " (" + (AppUtils.translateSummary(current.getSummary(), this)) + ")";
            }
            if (fahrenheit) {
                // Negative values get their own drawable levels: in Fahrenheit -5 becomes 145, in
                // Celsius -5 becomes 65. Zero and positive values pass unchanged, as do values
                // below -130°F or -60°C.
                temp = temp <= -1 && temp >= -130 ? (140 - temp) : temp;
            } else {
                temp = temp <= -1 && temp >= -60 ? (60 - temp) : temp;
            }

            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_layout_notification);
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent;
            pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            Notification.Builder builder = new Notification.Builder(this);
            if (fahrenheit) {
                builder.setSmallIcon(R.drawable.temp_image_f, temp);
            } else {
                builder.setSmallIcon(R.drawable.temp_image_c, temp);
            }
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            builder.setContent(remoteViews);
            builder.setOngoing(true);

            // The time shown is when the notification was built, in 24-hour form unless
            // KEY_TIME_FORMAT parses as true.
            String time = UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm");
            if (useTwelveHourFormat()) {
                time = UtilsLib.getDateTime(System.currentTimeMillis(), "hh:mm a");
            }
            remoteViews.setTextViewText(R.id.tv_temperature_second, temperature);
            remoteViews.setTextViewText(R.id.tv_address_second, formattedAddress);
            remoteViews.setImageViewResource(R.id.iv_large_weather, AppUtils.getIconResource(current.getIcon()));
            remoteViews.setImageViewResource(R.id.iv_small_weather, AppUtils.getIconResource(current.getIcon()));
            remoteViews.setTextViewText(R.id.tv_time_system, time);

            Notification notification = builder.build();

            // Together with setOngoing, FLAG_NO_CLEAR keeps the notification from being swiped
            // away or removed by clear-all.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(1122, notification);
        }
    }

    public boolean useTwelveHourFormat() {
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", this));
    }

    /**
     * Only NOTIFI_TEMP_WEATHER responses count. The notification is rebuilt before the null check;
     * if parsing failed, weather is null and showNotification then changes nothing unless the
     * preference is off. Successful data is stamped and saved with the coordinates passed as
     * strings.
     */
    @Override
    public void onWeatherSuccess(RequestType type, String weatherData, String locationAddress) {
        if (type.equals(RequestType.NOTIFI_TEMP_WEATHER)) {
            weather = AppUtils.parseWeatherEntity(weatherData);
            showNotification();
            if (weather != null) {
                weather.setUpdatedTime(System.currentTimeMillis());
                if (address != null) {
                    weather.setAddressFormatted(address.getFormatted_address());
                    String lat = String.valueOf(address.getGeometry().getLocation().getLat());
                    String lng = String.valueOf(address.getGeometry().getLocation().getLng());
                    LocalDataStore.getInstance().saveWeatherData(this, lat, lng, weather);
                }
            }
        }
    }

    /**
     * Failures leave the notification as it was.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onWeatherError(RequestType type, int statusCode, String locationAddress) {
    }
}
