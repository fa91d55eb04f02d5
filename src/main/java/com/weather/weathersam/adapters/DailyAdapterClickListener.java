/*
 * Handles a tap on a whole day row by passing the view and false to the adapter's
 * dayClickCallback; when that callback is null the tap is ignored.
 */
package com.weather.weathersam.adapters;

import android.view.View;

class DailyAdapterClickListener implements View.OnClickListener {
    final DailyForecastAdapter adapter;

    DailyAdapterClickListener(DailyForecastAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.dayClickCallback != null) {
            adapter.dayClickCallback.onItemClick(view, false);
        }
    }
}
