/*
 * Opens the delete confirmation for a row, passing on the position fixed when the row was bound.
 */
package com.weather.weathersam.adapters;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    final int position;

    DeleteClickListener(AddressListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showDeleteDialog(this.position);
    }
}
