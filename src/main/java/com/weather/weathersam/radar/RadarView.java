/*
 * Contract through which a presenter updates the radar screen: address changes, map URL or HTML,
 * nav-arrow visibility and settings, plus the drawer and radar type callbacks it inherits.
 */
package com.weather.weathersam.radar;

import com.weather.weathersam.fragments.DrawerListener;
import com.weather.weathersam.models.AppSettings;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.ui.ViewContract;

public interface RadarView extends ViewContract, DrawerListener, RadarTypeListener {
    void onAddressChanged(Address address);

    void onMapUrlLoaded(String url);

    void setNavButtonsVisible(boolean visible);

    void onSettingsChanged(AppSettings appSettings);
}
