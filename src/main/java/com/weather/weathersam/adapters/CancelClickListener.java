/*
 * Negative button of the delete dialog. It does nothing, so the dialog simply closes and nothing
 * is deleted.
 */
package com.weather.weathersam.adapters;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AddressListAdapter adapter;

    CancelClickListener(AddressListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
