/*
 * Builds the widget's only card on demand. getViewAt finds the widget location through
 * WidgetUpdater, reads that location's cached weather from LocalDataStore, and formats it with the
 * temperature-unit and time-format settings. The lifecycle hooks are empty because nothing is kept
 * between calls. A count of 1 and a single view type hold the flipper to one card.
 */
package com.weather.weathersam.widgets;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.utility.UtilsLib;
import com.weather.weathersam.R;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.models.weather.Currently;
import com.weather.weathersam.models.weather.WeatherEntity;
import com.weather.weathersam.util.AppUtils;

/**
 * One card: the widget location's name, its cached temperature and summary, and the time. The
 * data is read each time the card is built, so a data-changed notice shows the latest values.
 */
class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Application context from WidgetRemoteViewsService, used for preferences, strings and the
     * package name.
     */
    private final Context context;

    WidgetViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather_item);
        Address address = WidgetUpdater.getWidgetAddress(context);
        // A location with no coordinates yet gives a null key. No cache lookup is made then, so
        // the card shows the defaults below.
        String locationKey = WidgetUpdater.getLocationKey(address);
        WeatherEntity weather = locationKey == null ? null : LocalDataStore.getInstance().getWeatherData(context, locationKey);

        // Shown when nothing is cached: "--" for the temperature and an empty summary.
        String temperature = "--";
        String summary = "";
        if (weather != null && weather.getCurrently() != null) {
            Currently currently = weather.getCurrently();
            // Same unit rule as the notification: "true" means Fahrenheit.
            if (Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context))) {
                // The cached value is treated as Fahrenheit in both branches. For example, 71.6
                // rounds to 72 and shows "72°F"; the other branch converts the same value to
                // Celsius first.
                temperature = Math.round(currently.getTemperature()) + "°F";
            } else {
                temperature = Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())) + "°C";
            }
            summary = AppUtils.translateSummary(currently.getSummary(), context);
        } else if (locationKey != null && WidgetUpdater.pendingLocations.contains(locationKey)) {
            // With no cached weather and the key in pendingLocations (its last request failed with
            // nothing cached), the summary shows the no-network message instead of staying empty.
            summary = context.getString(R.string.network_not_found);
        }
        // Starts with 24-hour text. Only a stored "true" under KEY_TIME_FORMAT swaps in 12-hour
        // text with AM/PM; null or any other value keeps 24-hour, so 14:05 becomes 02:05 PM only
        // in the 12-hour case.
        String time = UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm");
        if (Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", context))) {
            time = UtilsLib.getDateTime(System.currentTimeMillis(), "hh:mm a");
        }

        // A missing address or name clears the field rather than passing null.
        views.setTextViewText(R.id.tv_widget_address, address == null || address.getFormatted_address() == null ? "" : address.getFormatted_address());
        views.setTextViewText(R.id.tv_widget_temperature, temperature);
        views.setTextViewText(R.id.tv_widget_summary, summary);
        views.setTextViewText(R.id.tv_widget_time, time);

        // Filled into the flipper's template: the launcher activity passes it on to the main screen.
        Intent fillIn = new Intent();
        // Without a name the fill-in intent stays empty, so a tap still fires the flipper's
        // template, just without the location extra.
        if (address != null && address.getFormatted_address() != null) {
            fillIn.putExtra("KEY_LOCATION_WIDGET", address.getFormatted_address());
        }
        views.setOnClickFillInIntent(R.id.ll_widget_item, fillIn);
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; with one card it is always 0, which keeps ids stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
