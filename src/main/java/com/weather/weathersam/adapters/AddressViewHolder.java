/*
 * Caches the text, delete icon and row container of an item_location row, so AddressListAdapter
 * can bind data and wire clicks without repeated lookups.
 */
package com.weather.weathersam.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.weathersam.R;

public class AddressViewHolder extends RecyclerView.ViewHolder {
    LinearLayout container;
    ImageView deleteIcon;
    TextView locationText;

    public AddressViewHolder(View view) {
        super(view);
        this.locationText = view.findViewById(R.id.tvInfoLocation);
        this.deleteIcon = view.findViewById(R.id.ivDelete);
        this.container = view.findViewById(R.id.ll_my_location);
    }
}
