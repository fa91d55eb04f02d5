package com.weather.weathersam.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.weather.weathersam.R;
import com.weather.weathersam.activities.SettingActivity;
import com.weather.weathersam.database.Preference;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.network.BaseApplication;
import com.weather.weathersam.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds and updates the widgets. Every widget shows one location, chosen as the lock screen and
 * the notifications choose it: the current location when KEY_CURRENT_LOCATION is on, otherwise
 * the first saved address.
 */
public class WidgetUpdater {

    /**
     * Location keys ("lat,lng") whose last request failed while nothing was cached.
     */
    public static final Set<String> pendingLocations = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Redraws the widgets when they show the location with this key.
     */
    public static void updateWidgetsFor(String locationKey) {
        Context context = BaseApplication.getInstance();
        if (locationKey == null || !locationKey.equals(getLocationKey(getWidgetAddress(context)))) {
            return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
        for (int id : ids) {
            manager.updateAppWidget(id, buildViews(context));
        }
        manager.notifyAppWidgetViewDataChanged(ids, R.id.adapter_view_flipper);
    }

    /**
     * The widget location. A current location not found yet is an Address marked current with no
     * geometry, for which WidgetService looks the location up. Null when no address is saved.
     */
    static Address getWidgetAddress(Context context) {
        if (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", context)) {
            Address address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", Address.class, context);
            if (address == null) {
                address = new Address();
                address.isCurrentAddress = true;
            }
            return address;
        }
        ArrayList<Address> addresses = Preference.getAddressList(context);
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        return addresses.get(0);
    }

    /**
     * The weather cache key of the address, or null while it has no coordinates.
     */
    static String getLocationKey(Address address) {
        if (address == null || address.getGeometry() == null || address.getGeometry().getLocation() == null) {
            return null;
        }
        return AppUtils.toLocationKey(address.getGeometry().getLocation().getLat(), address.getGeometry().getLocation().getLng());
    }

    /**
     * The widget frame: the flipper gets its card from WidgetRemoteViewsService, and a tap on the
     * card opens the app through the launcher activity.
     */
    static RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        views.setRemoteAdapter(R.id.adapter_view_flipper, new Intent(context, WidgetRemoteViewsService.class));
        Intent openApp = new Intent(context, SettingActivity.class);
        openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        views.setPendingIntentTemplate(R.id.adapter_view_flipper, PendingIntent.getActivity(context, 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT));
        return views;
    }
}
