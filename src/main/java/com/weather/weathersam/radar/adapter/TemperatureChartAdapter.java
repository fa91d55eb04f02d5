/*
 * Fills the temperature legend with one row per RadarModel, each showing a minimum and maximum
 * temperature. When the settings unit is "C" the stored values are shown as they are. Otherwise
 * they are converted to Fahrenheit, rounded and formatted. The bar colour comes from the row's
 * position band. The settings are fixed when the adapter is made, so a unit change needs a new
 * adapter.
 */
package com.weather.weathersam.radar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weather.weathersam.R;
import com.weather.weathersam.models.AppSettings;
import com.weather.weathersam.models.radar.RadarModel;
import com.weather.weathersam.util.AppUtils;

import java.util.List;

public  class TemperatureChartAdapter extends RecyclerView.Adapter {

	private AppSettings settings;
	private Context context;
	private List<RadarModel> items;

	public TemperatureChartAdapter(Context context, List<RadarModel> items, AppSettings setting) {
		this.context = context;
		this.items = items;
		this.settings = setting;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	/**
	 * Used to bind a created view holder to receive a view.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((TemperatureChartHolder)holder, position);
	}


	public TemperatureChartHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_chart, parent, false);
		return new TemperatureChartHolder(this, itemView);
	}

	public void bindHolder(final TemperatureChartHolder holder, int position) {

		// Any unit other than "C", in any case, takes the Fahrenheit path.
		if(settings.temperature.equalsIgnoreCase("C")) {

			// String concatenation prints the number as Java formats it, with no unit suffix.
			holder.leftText.setText("" + items.get(position).minTemperature);
			holder.rightText.setText("" + items.get(position).maxTemperature);
		}else{
			// Math.round gives the nearest whole degree, with halves rounded up, e.g. 70.7 becomes
			// 71 and -3.5 becomes -3.
			long minTempF = Math.round(AppUtils.celsiusToFahrenheit(items.get(position).minTemperature));
			long maxTempF = Math.round(AppUtils.celsiusToFahrenheit(items.get(position).maxTemperature));

			holder.leftText.setText(AppUtils.formatTemperature(minTempF));
			holder.rightText.setText(AppUtils.formatTemperature(maxTempF));

		}

		// Colour bands by position: 0–2, 3–5, 6–8, 9–11, 12–14, 15–17, 18–19, 20–22, 23–25, 26–30.
		// For example, position 19 gets color15 and position 20 gets color16. Positions above 30
		// set no colour.
		if (position >= 0 && position < 3) {
			holder.bar.setBackgroundColor(context.getResources().getColor(R.color.temp_color3));
		} else if (position < 6) {
			holder.bar.setBackgroundColor(context.getResources().getColor(R.color.temp_color5));
		} else if (position < 9) {
			holder.bar.setBackgroundColor(context.getResources().getColor(R.color.temp_color7));
		} else if (position < 12) {
			holder.bar.setBackgroundColor(context.getResources().getColor(R.color.temp_color9));
		} else if (position < 15) {
			holder.bar.setBackgroundColor(context.getResources().getColor(R.color.color11));
		} else if (position < 18) {
			holder.bar.setBackgroundColor(context.getResources().getColor(R.color.color13));
		} else if (position < 20) {
			holder.bar.setBackgroundColor(context.getResources().getColor(R.color.color15));
		} else if (position < 23) {
			holder.bar.setBackgroundColor(context.getResources().getColor(R.color.color16));
		} else if (position < 26) {
			holder.bar.setBackgroundColor(context.getResources().getColor(R.color.color17));
		} else if (position <= 30) {
			holder.bar.setBackgroundColor(context.getResources().getColor(R.color.color18));
		}
	}

	/**
	 * @return the number of views available.
	 */
	@Override
	public int getItemCount() {
		// The count comes from the list given at construction.
		return items.size();
	}

}
