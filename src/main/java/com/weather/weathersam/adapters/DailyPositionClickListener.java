/*
 * Passes a tap on a day's label area to the adapter's itemClickCallback, together with the
 * position fixed at construction and false; nothing happens when that callback is null.
 */
package com.weather.weathersam.adapters;

import android.view.View;

class DailyPositionClickListener implements View.OnClickListener {
    final DailyForecastAdapter adapter;
    final int position;

    DailyPositionClickListener(DailyForecastAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickCallback != null) {
            adapter.itemClickCallback.onItemClick(view, position, false);
        }
    }
}
