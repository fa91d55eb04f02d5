/*
 * Callback that AddressListAdapter fires after removing addresses from Preference.
 */
package com.weather.weathersam.adapters;

public interface AddressChangeListener {
    void onAddressesChanged();
}
