/*
 * Holds the two labels and the colour bar of one item_chart row, looked up once so
 * TemperatureChartAdapter.bindHolder can write to them directly.
 */
package com.weather.weathersam.radar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.weathersam.R;

public class TemperatureChartHolder extends RecyclerView.ViewHolder {
	final TemperatureChartAdapter owner;
	/**
	 * bindHolder puts the minimum in leftText and the maximum in rightText.
	 */
	TextView leftText, rightText;
	LinearLayout bar;

	public TemperatureChartHolder(TemperatureChartAdapter adapter, View view) {
		super(view);
		owner = adapter;
		leftText = view.findViewById(R.id.tv_temperature_chart_left);
		rightText = view.findViewById(R.id.tv_temperature_chart_right);
		bar = view.findViewById(R.id.ll_temperature_chart);
	}
}
