package com.weather.weathersam.weather;

import android.view.View;

/**
 * Receives a touch on the row at position, so the host can keep the gesture from its pager.
 */
public interface ItemActionListener {
    void onItemTouch(View view, int position);
}
