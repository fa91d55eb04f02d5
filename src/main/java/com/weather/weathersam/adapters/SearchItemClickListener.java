/*
 * Click handler for one search row. It passes the clicked view and the row position it was created
 * with to the adapter's callback, with false as the third argument.
 */
package com.weather.weathersam.adapters;

import android.view.View;

class SearchItemClickListener implements View.OnClickListener {
    final LocationSearchAdapter adapter;
    final int position;

    SearchItemClickListener(LocationSearchAdapter locationSearchAdapter, int position) {
        adapter = locationSearchAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener.onItemClick(view, position, false);
    }
}
