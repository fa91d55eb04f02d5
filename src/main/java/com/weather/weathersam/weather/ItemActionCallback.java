package com.weather.weathersam.weather;

import android.view.View;

/**
 * Receives a click on the row at position of a list.
 */
public interface ItemActionCallback {
    void onItemClick(View view, int position, boolean isLongClick);
}
