/*
 * Lists radar types as menu rows. Each bound row shows the type's title. It also gets the active
 * icon, background and black text when its type key equals selectedType ignoring case, or the
 * inactive set with white text otherwise. A click on a row goes through a RadarTypeClickListener
 * to the listener passed in. All rows use one layout.
 */
package com.weather.weathersam.radar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weather.weathersam.R;
import com.weather.weathersam.models.radar.RadarType;
import com.weather.weathersam.radar.view.OnRadarTypeSelectedListener;

import java.util.List;

public  class DropMenuAdapter extends RecyclerView.Adapter {

	/**
	 * Package-private so RadarTypeClickListener can read it when a click happens.
	 */
	OnRadarTypeSelectedListener listener;
	private String selectedType;
	private List<RadarType> types;
	private Context context;

	public DropMenuAdapter(Context context, List<RadarType> items, OnRadarTypeSelectedListener listener, String selectedType) {
		this.context = context;
		this.types = items;
		this.listener = listener;
		this.selectedType = selectedType;
	}

	/**
	 * Rebinding every row clears the old highlight and applies the new one.
	 */
	public void setSelectedType(String selectedType) {
		this.selectedType = selectedType;
		notifyDataSetChanged();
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
		// The cast holds because inflateViewHolder is what creates this adapter's holders.
		bindHolder((DropMenuHolder)holder, position);
	}


	public DropMenuHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_menu_drop, parent, false);
		return new DropMenuHolder(this, itemView);
	}

	public void bindHolder(final DropMenuHolder holder, int position) {
		final RadarType type = types.get(position);
		holder.label.setText(type.title);
		// For example, a selectedType of "radar" still highlights a type whose key is "Radar".
		if(type.type.equalsIgnoreCase(selectedType)){
			holder.icon.setImageResource(type.iconActive);
			holder.container.setBackgroundResource(R.drawable.bg_item_drop_radar_active);
			holder.label.setTextColor(context.getResources().getColor(R.color.black));
		}
		else{
			holder.icon.setImageResource(type.icon);
			holder.container.setBackgroundResource(R.drawable.bg_item_drop_radar);
			holder.label.setTextColor(context.getResources().getColor(R.color.white));
		}

		// A new listener is made on each bind and captures this position's type, so a reused row
		// reports the type it now shows.
		holder.container.setOnClickListener(new RadarTypeClickListener(this, type));


	}

	@Override
	public int getItemViewType(int position) {
		// A single view type, so every row is made from item_menu_drop.
		return 0;
	}

	/**
	 * @return the number of views available.
	 */
	@Override
	public int getItemCount() {
		return types.size();
	}

}
