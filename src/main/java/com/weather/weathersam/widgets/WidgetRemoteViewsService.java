/*
 * Hands the widget host a factory that builds the single weather card whenever the host asks for
 * it.
 */
package com.weather.weathersam.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Feeds the widget's adapter_view_flipper.
 */
public class WidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetViewsFactory(getApplicationContext());
    }
}
