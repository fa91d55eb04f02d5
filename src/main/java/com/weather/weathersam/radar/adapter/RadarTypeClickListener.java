/*
 * Forwards the RadarType captured for one row to the adapter's listener when that row is clicked.
 */
package com.weather.weathersam.radar.adapter;

import android.view.View;

import com.weather.weathersam.models.radar.RadarType;

class RadarTypeClickListener implements View.OnClickListener {
	final DropMenuAdapter adapter;
	final RadarType type;

	RadarTypeClickListener(DropMenuAdapter adapter, RadarType type) {
		this.adapter = adapter;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		// The listener is read from the adapter at click time, not when this object is made.
		adapter.listener.onTypeSelected(type);
	}
}
