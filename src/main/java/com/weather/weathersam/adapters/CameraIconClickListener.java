/*
 * Forwards a camera icon tap to the adapter's weatherListener.onItemClick with true, the same call
 * the banner and share taps make.
 */
package com.weather.weathersam.adapters;

import android.view.View;

class CameraIconClickListener implements View.OnClickListener {
    final LockScreenPagerAdapter adapter;

    CameraIconClickListener(LockScreenPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.weatherListener.onItemClick(view, true);
    }
}
