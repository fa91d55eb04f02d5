/*
 * Handles a tap on an address row. In edit mode it toggles that row's formatted address in the
 * adapter's selection; otherwise it forwards the tap to the ItemActionCallback with isDelete
 * false.
 */
package com.weather.weathersam.adapters;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    final int position;

    ItemClickListener(AddressListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.editMode) {
            this.adapter.toggleSelection(this.adapter.addresses.get(this.position).getFormatted_address());
        } else {
            this.adapter.listener.onItemClick(view, this.position, false);
        }
    }
}
