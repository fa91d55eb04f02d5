/*
 * Feeds a RecyclerView with one row per DataDay, showing the day name, weather icon and rounded
 * low and high temperatures. onCreateViewHolder inflates item_day into a DayViewHolder, and
 * onBindViewHolder fills it through bindDay. bindDay also attaches two click listeners, one for
 * the whole row and one for the day-name area that carries the row position. Temperatures are
 * treated as Fahrenheit and converted to Celsius when fahrenheit is false.
 */
package com.weather.weathersam.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weather.weathersam.R;
import com.weather.weathersam.models.weather.DataDay;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.weather.ItemActionCallback;
import com.weather.weathersam.weather.ItemClickCallback;

import java.util.ArrayList;

public class DailyForecastAdapter extends RecyclerView.Adapter {
    protected Context context;
    private ArrayList<DataDay> dayItems;
    private String timezone;
    private boolean fahrenheit;
    /**
     * Called with the row view and false when a day row is tapped; it may be null, and then row
     * taps do nothing.
     */
    ItemClickCallback dayClickCallback;
    /**
     * Called with the view and the position when the day-name area is tapped; when it is non-null,
     * bindDay also underlines the day name.
     */
    ItemActionCallback itemClickCallback;

    public DailyForecastAdapter(Context context,
                                ArrayList<DataDay> dayItems,
                                String timezone,
                                boolean fahrenheit,
                                ItemClickCallback dayClickCallback,
                                ItemActionCallback itemClickCallback) {
        this.context = context;
        this.dayItems = dayItems;
        this.timezone = timezone;
        this.fahrenheit = fahrenheit;
        this.dayClickCallback = dayClickCallback;
        this.itemClickCallback = itemClickCallback;
    }

    public DayViewHolder inflateDayHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day, parent, false);
        return new DayViewHolder(this, view);
    }

    public void bindDay(DayViewHolder holder, final int position) {
        DataDay dayItemdata = dayItems.get(position);
        String formattedDay = AppUtils.formatDayName(dayItemdata.getTime(),
                timezone,
                context);
        // The underline comes from an HTML u tag. Html.fromHtml with a flags argument exists only
        // from API 24 (N), so older devices use the single-argument form.
        if (itemClickCallback != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.dayLabel.setText(Html.fromHtml("<u>" + formattedDay + "</u>", Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.dayLabel.setText(Html.fromHtml("<u>" + formattedDay + "</u>"));
            }
        } else {
            holder.dayLabel.setText(formattedDay);
        }

        holder.icon.setImageResource(AppUtils.getIconResource(dayItemdata.getIcon()));

        // These rounded values only decide whether to pad; the text itself is rounded again from
        // the raw value, which gives the same number.
        long highTemp = Math.round(dayItemdata.getTemperatureMax());
        long lowTemp = Math.round(dayItemdata.getTemperatureMin());
        long highTempCelsius = Math.round(AppUtils.fahrenheitToCelsius(dayItemdata.getTemperatureMax()));
        long lowTempCelsius = Math.round(AppUtils.fahrenheitToCelsius(dayItemdata.getTemperatureMin()));

        if (fahrenheit) {
            // Non-negative single-digit temperatures are zero-padded to two characters, and the
            // check uses the rounded value: a low of 6.7 rounds to 7 and shows as 07, 9.6 rounds
            // to 10 and shows as 10, and -2 stays -2.
            if (lowTemp < 10 && lowTemp >= 0) {
                holder.minTemp.setText("0" + Math.round(dayItemdata.getTemperatureMin()));
            } else {
                holder.minTemp.setText("" + Math.round(dayItemdata.getTemperatureMin()));
            }

            if (highTemp < 10 && highTemp >= 0) {
                holder.maxTemp.setText("0" + Math.round(dayItemdata.getTemperatureMax()));
            } else {
                holder.maxTemp.setText("" + Math.round(dayItemdata.getTemperatureMax()));
            }
        } else {
            // The Celsius branch sets max before min, and each value is converted, rounded and
            // padded the same way, e.g. 41 F converts to 5 C and shows as 05.
            if (highTempCelsius < 10 && highTempCelsius >= 0) {
                holder.maxTemp.setText("0" + Math.round(AppUtils.fahrenheitToCelsius(dayItemdata.getTemperatureMax())));
            } else {
                holder.maxTemp.setText("" + Math.round(AppUtils.fahrenheitToCelsius(dayItemdata.getTemperatureMax())));
            }

            if (lowTempCelsius < 10 && lowTempCelsius >= 0) {
                holder.minTemp.setText("0" + Math.round(AppUtils.fahrenheitToCelsius(dayItemdata.getTemperatureMin())));
            } else {
                holder.minTemp.setText("" + Math.round(AppUtils.fahrenheitToCelsius(dayItemdata.getTemperatureMin())));
            }
        }

        // New listeners are created on every bind. The position listener captures the position at
        // bind time, so it is replaced whenever the holder is rebound.
        holder.dayLayout.setOnClickListener(new DailyAdapterClickListener(this));
        holder.dayClickArea.setOnClickListener(new DailyPositionClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return dayItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateDayHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDay((DayViewHolder) holder, position);
    }
}
