/*
 * Caches the views of one item_hour_view row, found by id once per inflation, for bindHour to
 * fill. hourLayout is package-private and receives both the click listener and the touch listener
 * that HourlyForecastAdapter attaches on each bind.
 */
package com.weather.weathersam.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.weathersam.R;

public class HourViewHolder extends RecyclerView.ViewHolder {
    final HourlyForecastAdapter adapter;
    public ImageView iconView;
    public TextView hourLabel;
    public TextView temperatureText;
    LinearLayout hourLayout;

    public HourViewHolder(HourlyForecastAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        hourLabel = view.findViewById(R.id.tvHourItem);
        temperatureText = view.findViewById(R.id.tvTemperature);
        iconView = view.findViewById(R.id.ivIconHourly);
        hourLayout = view.findViewById(R.id.ll_hour);

    }
}
