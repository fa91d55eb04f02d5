/*
 * Keeps a search row's address text and clickable container so that a recycled row skips view
 * lookups; it also keeps the adapter that created it.
 */
package com.weather.weathersam.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchItemViewHolder {
    TextView addressText;
    LinearLayout container;
    final LocationSearchAdapter owner;

    public SearchItemViewHolder(LocationSearchAdapter locationSearchAdapter) {
        owner = locationSearchAdapter;
    }
}
