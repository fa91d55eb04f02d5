/*
 * WebChromeClient that shows load progress as a percentage in the activity's progress text, e.g.
 * 42 becomes "42%"; any exception while setting the text is swallowed.
 */
package com.weather.weathersam.radar;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RadarChromeClient extends WebChromeClient {
    final RadarActivity activity;

    RadarChromeClient(RadarActivity radarActivity) {
        this.activity = radarActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(newProgress);
            stringBuilder.append("%");
            this.activity.progressText.setText(stringBuilder.toString());
        } catch (Exception ignored) {
        }
    }
}
