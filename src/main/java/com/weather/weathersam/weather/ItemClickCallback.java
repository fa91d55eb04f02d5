package com.weather.weathersam.weather;

import android.view.View;

/**
 * Receives a click on a view of an adapter row or page. The flag is the caller's: a long click
 * (hourly/daily rows) or held permission (lock screen buttons).
 */
public interface ItemClickCallback {
    void onItemClick(View view, boolean flag);
}
