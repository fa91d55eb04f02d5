/*
 * Callback through which a clicked menu row passes its RadarType; DropMenuView implements it.
 */
package com.weather.weathersam.radar.view;

import com.weather.weathersam.models.radar.RadarType;

public  interface OnRadarTypeSelectedListener {
	void onTypeSelected(RadarType type);
}
