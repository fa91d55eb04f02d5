/*
 * Reports a tap on an hour row to the adapter's itemClickCallback with false and no position; a
 * null callback makes the tap do nothing.
 */
package com.weather.weathersam.adapters;

import android.view.View;

class HourlyAdapterClickListener implements View.OnClickListener {
    final HourlyForecastAdapter adapter;

    HourlyAdapterClickListener(HourlyForecastAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickCallback != null) {
            adapter.itemClickCallback.onItemClick(view, false);
        }
    }
}
