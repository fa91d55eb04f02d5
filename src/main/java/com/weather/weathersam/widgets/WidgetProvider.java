package com.weather.weathersam.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.weather.weathersam.R;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.service.WidgetService;

/**
 * Home-screen widget showing the weather and time of the widget location (see
 * WidgetUpdater.getWidgetAddress). Each update redraws the widgets and asks WidgetService to
 * refresh that location's weather.
 */
public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, WidgetUpdater.buildViews(context));
        }
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.adapter_view_flipper);

        Intent intent = new Intent(context, WidgetService.class);
        Address address = WidgetUpdater.getWidgetAddress(context);
        if (address != null) {
            intent.putExtra("WIDGET_REFRESH", true);
            intent.putExtra("ADDRESS_ENTITY", address);
        }
        context.startService(intent);
    }

    @Override
    public void onDisabled(Context context) {
        // The last widget was removed.
        context.stopService(new Intent(context, WidgetService.class));
    }
}
