package com.weather.weathersam.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.weathersam.MainActivity;
import com.weather.weathersam.R;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.weather.WeatherEntity;
import com.weather.weathersam.service.NotificationService;
import com.weather.weathersam.widgets.WidgetProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared helpers: unit conversion, the proxy encoding, forecast parsing, text and icon mapping,
 * widget refresh, permissions and dialogs. Forecast values arrive in °F, mph and inches.
 */
public class AppUtils {

    /**
     * Request code of the overlay permission screen; onActivityResult handlers check it.
     */
    public static final int REQUEST_OVERLAY_PERMISSION = 1102;

    private static MaterialDialog progressDialog;

    // region units

    public static double fahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32) * 5 / 9;
    }

    public static double celsiusToFahrenheit(double celsius) {
        return celsius * 9 / 5 + 32;
    }

    public static double mphToKmh(double mph) {
        return mph * 1.609344;
    }

    public static double inchesToMillimeters(double inches) {
        return inches * 25.4;
    }

    public static String formatTemperature(long temperature) {
        return String.valueOf(temperature);
    }

    // endregion

    // region network and protocol

    public static boolean isNetworkAvailable(Context context) {
        return UtilsLib.isNetworkConnect(context);
    }

    /**
     * The query sent to the proxy: URL-safe Base64 of its UTF-8 bytes, without padding or line
     * breaks, so it can follow "param=" as it is.
     */
    public static String encodeRequest(String query) {
        try {
            return Base64.encodeToString(query.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception ex) {
            DebugLog.loge(ex);
            return "";
        }
    }

    /**
     * Inverse of the proxy's encoding of its answers (URL-safe Base64 of the UTF-8 text). Returns
     * null when the body cannot be decoded.
     */
    public static String decodeResponse(String response) {
        if (response == null) {
            return null;
        }
        try {
            return new String(Base64.decode(response.trim(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8");
        } catch (Exception ex) {
            DebugLog.loge(ex);
            return null;
        }
    }

    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception ex) {
            return text;
        }
    }

    /**
     * Returns null when the text is not a forecast.
     */
    public static WeatherEntity parseWeatherEntity(String json) {
        try {
            return new Gson().fromJson(json, WeatherEntity.class);
        } catch (Exception ex) {
            DebugLog.loge(ex);
            return null;
        }
    }

    /**
     * The same "latitude,longitude" text WidgetService and the weather cache use as a key.
     */
    public static String toLocationKey(double latitude, double longitude) {
        return latitude + "," + longitude;
    }

    // endregion

    // region text

    /**
     * Lower case, without diacritics, with runs of spaces made one; stored names and queries both
     * go through it, so "Hồ Chí Minh" and "ho chi  minh" compare equal.
     */
    public static String normalize(String text) {
        String result = Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replace('đ', 'd').replace('Đ', 'D');
        return result.toLowerCase(Locale.US).replaceAll("\\s+", " ").trim();
    }

    /**
     * A summary such as "Partly Cloudy" is looked up as the string resource summary_partly_cloudy;
     * without one, the summary is returned as it came.
     */
    public static String translateSummary(String summary, Context context) {
        if (summary == null) {
            return summary;
        }
        String name = "summary_" + summary.trim().toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_");
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : summary;
    }

    public static String formatDateTime(long timeMillis, String pattern) {
        return UtilsLib.getDateTime(timeMillis, pattern);
    }

    /**
     * Day name, e.g. "Monday", of a forecast time (seconds) in the location's time zone id.
     */
    public static String formatDayName(long timeSeconds, String timezoneId, Context context) {
        SimpleDateFormat format = new SimpleDateFormat("EEEE", context.getResources().getConfiguration().locale);
        format.setTimeZone(TimeZone.getTimeZone(timezoneId));
        return format.format(new Date(timeSeconds * 1000L));
    }

    /**
     * Eight compass points; 0° is north, 90° east.
     */
    public static String getWindDirection(double degrees, Context context) {
        String[] directions = context.getResources().getStringArray(R.array.wind_directions);
        int index = (int) Math.round(((degrees % 360) + 360) % 360 / 45.0) % 8;
        return directions[index];
    }

    // endregion

    // region icons and backgrounds (input: the forecast icon codes such as "clear-day")

    public static int getIconResource(String icon) {
        if (icon == null) {
            return R.drawable.ic_weather_default;
        }
        switch (icon) {
            case "clear-day":
                return R.drawable.ic_weather_clear_day;
            case "clear-night":
                return R.drawable.ic_weather_clear_night;
            case "rain":
                return R.drawable.ic_weather_rain;
            case "snow":
                return R.drawable.ic_weather_snow;
            case "sleet":
                return R.drawable.ic_weather_sleet;
            case "wind":
                return R.drawable.ic_weather_wind;
            case "fog":
                return R.drawable.ic_weather_fog;
            case "cloudy":
                return R.drawable.ic_weather_cloudy;
            case "partly-cloudy-day":
                return R.drawable.ic_weather_partly_cloudy_day;
            case "partly-cloudy-night":
                return R.drawable.ic_weather_partly_cloudy_night;
            default:
                return R.drawable.ic_weather_default;
        }
    }

    public static int getBackgroundForIcon(String icon) {
        if (icon == null) {
            return R.drawable.bg1;
        }
        switch (icon) {
            case "clear-day":
            case "partly-cloudy-day":
                return R.drawable.bg_clear;
            case "clear-night":
            case "partly-cloudy-night":
                return R.drawable.bg_night;
            case "rain":
            case "sleet":
                return R.drawable.bg_rain;
            case "snow":
                return R.drawable.bg_snow;
            case "cloudy":
            case "fog":
            case "wind":
                return R.drawable.bg_cloudy;
            default:
                return R.drawable.bg1;
        }
    }

    // endregion

    // region ads in detail lists

    /**
     * There is no ad network, so no ad rows are added and the list keeps only weather items;
     * isAdPosition agrees by never flagging a position.
     */
    public static void setItems(ArrayList<Object> items) {
    }

    public static boolean isAdPosition(int position, int count) {
        return false;
    }

    // endregion

    // region widgets, alarms, app state

    /**
     * Asks every placed widget to reload the data behind its flipper.
     */
    public static void refreshWidget(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
        manager.notifyAppWidgetViewDataChanged(ids, R.id.adapter_view_flipper);
    }

    /**
     * The widgets show saved addresses, so a changed list refreshes them.
     */
    public static void onAddressListChanged(Context context) {
        refreshWidget(context);
    }

    /**
     * Sets the half-hourly NotificationService alarm (request code 0) when the ongoing
     * notification is on and the alarm is not set, e.g. after a reboot.
     */
    public static void ensureNotificationAlarm(Context context) {
        if (!PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", context)) {
            return;
        }
        Intent intent = new Intent(context, NotificationService.class);
        if (PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE) == null) {
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
        }
    }

    /**
     * No setting chooses the address form. Callers deliver the short "state, country" text when
     * this is false and the full address when true; the short text is used.
     */
    public static boolean useShortAddress(Context context) {
        return false;
    }

    /**
     * Callers (always with this app's own package) use it as "is the app open": true when a
     * MainActivity instance exists, which they then finish and start again.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return MainActivity.getInstance() != null;
    }

    /**
     * Bundled city records of one country, from the asset "<country>.txt" (e.g. "Vietnam.txt").
     * Returns null when there is none.
     */
    public static String readLocalCityData(Context context, String country) {
        try {
            InputStream input = context.getAssets().open(country + ".txt");
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            input.close();
            return output.toString("UTF-8");
        } catch (Exception ex) {
            DebugLog.loge(ex);
            return null;
        }
    }

    // endregion

    // region permissions

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system screen for the overlay ("draw over other apps") permission; the result
     * comes back with request code REQUEST_OVERLAY_PERMISSION.
     */
    public static void requestOverlayPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
        }
    }

    // endregion

    // region fragments and dialogs

    public static void addFragment(FragmentManager fragmentManager, String tag, Fragment fragment, int containerId) {
        fragmentManager.beginTransaction().replace(containerId, fragment, tag).commit();
    }

    public static MaterialDialog buildLoadingDialog(Activity activity) {
        return new MaterialDialog.Builder(activity)
                .content(R.string.msg_loading)
                .progress(true, 0)
                .build();
    }

    /**
     * One progress dialog at a time; a new one replaces the one showing.
     */
    public static void showProgressDialog(Context context, String message) {
        hideProgressDialog();
        progressDialog = new MaterialDialog.Builder(context)
                .content(message)
                .progress(true, 0)
                .show();
    }

    public static void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
        progressDialog = null;
    }

    /**
     * Sizes a dialog's content view in percent of the screen; a value of 0 or less leaves that
     * side as it is.
     */
    public static void setDialogSize(Context context, View dialogLayout, int widthPercent, int heightPercent) {
        ViewGroup.LayoutParams params = dialogLayout.getLayoutParams();
        if (widthPercent > 0) {
            params.width = ScreenUtils.getScreenWidth(context) * widthPercent / 100;
        }
        if (heightPercent > 0) {
            params.height = ScreenUtils.getScreenHeight(context) * heightPercent / 100;
        }
        dialogLayout.setLayoutParams(params);
    }

    // endregion
}
