/*
 * Shows address search results as list rows, one row per Address, with each row's formatted
 * address. Rows are inflated once and reused through a SearchItemViewHolder stored in the row's
 * tag. A tap on a row goes to the ItemActionCallback together with that row's position. The list
 * is kept by reference, so later changes to it appear once the host notifies the adapter.
 */
package com.weather.weathersam.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.weathersam.R;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.weather.ItemActionCallback;

import java.util.ArrayList;

public class LocationSearchAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Address> addresses;
    ItemActionCallback itemClickListener;

    public LocationSearchAdapter(Context context, ArrayList<Address> addresses, ItemActionCallback itemClickCallback) {
        this.context=context;
        this.addresses=addresses;
        this.itemClickListener = itemClickCallback;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchItemViewHolder itemViewHolder;
        // A holder is created only when no recycled row is passed in; its views are looked up once
        // here and then read back from the tag.
        if (convertView == null) {
            itemViewHolder = new SearchItemViewHolder(this);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_search_location, null);
            itemViewHolder.addressText = convertView.findViewById(R.id.tv_info_location_search);
            itemViewHolder.container = convertView.findViewById(R.id.ll_item_search);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (SearchItemViewHolder) convertView.getTag();
        }
        Address searchInfo = addresses.get(position);
        itemViewHolder.addressText.setText(searchInfo.getFormatted_address());
        // A new listener is set on every bind so that a recycled row reports its current position
        // rather than the one it was first inflated for.
        itemViewHolder.container.setOnClickListener(new SearchItemClickListener(this, position));
        return convertView;
    }
}
