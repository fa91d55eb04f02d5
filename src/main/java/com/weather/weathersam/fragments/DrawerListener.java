/*
 * A callback through which the navigation drawer reports which page type was chosen.
 */
package com.weather.weathersam.fragments;

import com.weather.weathersam.util.PageType;

public interface DrawerListener {
    void onNavigationItemSelected(PageType type);

}
