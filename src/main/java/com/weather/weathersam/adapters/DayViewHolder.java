/*
 * Holds the views of one item_day row, looked up by id once when the holder is created, so bindDay
 * can set text, icon and listeners without searching again. dayLayout and dayClickArea get
 * separate click listeners: the first covers the whole row and the second is the position-aware
 * day tap.
 */
package com.weather.weathersam.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weather.weathersam.R;

public class DayViewHolder extends RecyclerView.ViewHolder {
    final DailyForecastAdapter adapter;
    public ImageView icon;
    public TextView dayLabel;
    public TextView minTemp;
    public TextView maxTemp;
    public RelativeLayout dayLayout;
    public RelativeLayout dayClickArea;

    public DayViewHolder(DailyForecastAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        dayLabel = view.findViewById(R.id.tvDayItem);
        minTemp = view.findViewById(R.id.tvMinTemperature);
        maxTemp = view.findViewById(R.id.tvMaxTemperature);
        icon = view.findViewById(R.id.ivIconDay);
        dayLayout = view.findViewById(R.id.rl_day);
        dayClickArea = view.findViewById(R.id.tvDayItemCon);
    }
}
