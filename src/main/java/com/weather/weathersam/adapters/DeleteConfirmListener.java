/*
 * Runs the deletion when the dialog's delete button is pressed. Edit mode is read at that moment:
 * if it is on, every selected address is deleted and the position is unused; otherwise only the
 * row at the bound position is deleted.
 */
package com.weather.weathersam.adapters;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final AddressListAdapter adapter;
    final int position;

    DeleteConfirmListener(AddressListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.adapter.editMode) {
            this.adapter.deleteSelected();
        } else {
            this.adapter.deleteAddress(this.position);
        }
    }
}
