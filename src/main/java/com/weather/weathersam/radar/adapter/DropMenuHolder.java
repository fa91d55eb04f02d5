/*
 * Holds the label, icon and container of one item_menu_drop row, looked up once when the holder is
 * created. DropMenuAdapter.bindHolder then writes to these cached fields.
 */
package com.weather.weathersam.radar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weather.weathersam.R;

public class DropMenuHolder extends RecyclerView.ViewHolder {
	final DropMenuAdapter adapter;
	/**
	 * Package-private so the adapter can set text, image and background directly.
	 */
	TextView label;
	ImageView icon;
	ViewGroup container;

	public DropMenuHolder(DropMenuAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		label = view.findViewById(R.id.tv_type_map_radar);
		icon = view.findViewById(R.id.iv_type_map_radar);
		container = view.findViewById(R.id.view_type_radar_item);
	}
}
