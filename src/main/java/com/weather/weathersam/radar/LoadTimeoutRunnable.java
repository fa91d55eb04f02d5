/*
 * Timeout task posted by RadarActivity.startLoadTimeout; when it fires it stops the WebView's page
 * load and hides the progress overlay, doing nothing if no WebView is bound.
 */
package com.weather.weathersam.radar;

import android.view.View;

class LoadTimeoutRunnable implements Runnable {
    final RadarActivity activity;

    LoadTimeoutRunnable(RadarActivity radarActivity) {
        this.activity = radarActivity;
    }

    @Override
    public void run() {
        if (this.activity.webView != null) {
            this.activity.webView.stopLoading();
            this.activity.progressLayout.setVisibility(View.GONE);
        }
    }
}
