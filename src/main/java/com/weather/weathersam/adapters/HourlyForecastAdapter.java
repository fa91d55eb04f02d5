/*
 * Feeds a RecyclerView with one row per DataHour, showing its icon, rounded temperature and clock
 * time. Each bind attaches a click listener that reports the tap without a position, and a touch
 * listener that reports the position on every touch event.
 */
package com.weather.weathersam.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weather.weathersam.R;
import com.weather.weathersam.models.weather.DataHour;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.util.DateFormatter;
import com.weather.weathersam.weather.ItemActionListener;
import com.weather.weathersam.weather.ItemClickCallback;

import java.util.ArrayList;

public class HourlyForecastAdapter extends RecyclerView.Adapter {
    protected Context context;
    ItemClickCallback itemClickCallback;
    ItemActionListener touchCallback;
    private ArrayList<DataHour> hourItems;
    /**
     * Passed with each hour's timestamp to DateFormatter.formatTime to render the time; it starts
     * at 0, but the constructor always overwrites it.
     */
    private int timeOffset = 0;
    private boolean fahrenheit;
    private boolean use12Hour;
    public HourlyForecastAdapter(Context context,
                                 ArrayList<DataHour> hourItems,
                                 int timeOffset,
                                 boolean fahrenheit,
                                 boolean use12Hour,
                                 ItemClickCallback itemClickCallback,
                                 ItemActionListener touchCallback) {
        this.context = context;
        this.timeOffset = timeOffset;
        this.hourItems = hourItems;
        this.use12Hour = use12Hour;
        this.fahrenheit = fahrenheit;
        this.itemClickCallback = itemClickCallback;
        this.touchCallback = touchCallback;
    }

    public HourViewHolder inflateHourHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hour_view, parent, false);
        return new HourViewHolder(this, view);
    }

    public void bindHour(HourViewHolder holder, final int position) {
        DataHour dataHourItem = hourItems.get(position);
        holder.iconView.setImageResource(AppUtils.getIconResource(dataHourItem.getIcon()));
        // Temperatures are treated as Fahrenheit and converted only for Celsius display; no zero
        // padding is applied here, unlike the daily rows.
        if (fahrenheit) {
            holder.temperatureText.setText(String.valueOf(Math.round(dataHourItem.getTemperature())));
        } else {
            holder.temperatureText.setText(String.valueOf(Math.round(AppUtils.fahrenheitToCelsius(dataHourItem.getTemperature()))));
        }

        // The time is multiplied by 1000L so the product is a long millisecond value; HH:mm gives
        // e.g. 14:05, while hh:mm a gives 02:05 PM.
        if (!use12Hour) {
            holder.hourLabel.setText(DateFormatter.formatTime(dataHourItem.getTime() * 1000L, timeOffset, "HH:mm"));
        } else {
            holder.hourLabel.setText(DateFormatter.formatTime(dataHourItem.getTime() * 1000L, timeOffset, "hh:mm a"));
        }

        holder.hourLayout.setOnClickListener(new HourlyAdapterClickListener(this));
        // The touch listener returns false, so the touch is not consumed and the click listener
        // above still fires.
        holder.hourLayout.setOnTouchListener(new HourlyTouchListener(this,position));
    }

    @Override
    public int getItemCount() {
        return hourItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHourHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHour((HourViewHolder) holder, position);
    }
}
