/*
 * WebViewClient that drives the radar page's loading views. On page start it hides the WebView,
 * shows the progress overlay and arms the activity's 90-second timeout. On page finish it reverses
 * the views and cancels that timeout, so LoadTimeoutRunnable only fires for loads that never
 * finish.
 */
package com.weather.weathersam.radar;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RadarWebViewClient extends WebViewClient {
    final RadarActivity activity;

    RadarWebViewClient(RadarActivity radarActivity) {
        this.activity = radarActivity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.activity.webView.setVisibility(View.GONE);
        this.activity.progressLayout.setVisibility(View.VISIBLE);
        // startLoadTimeout removes any pending runnable before posting, so repeated page starts
        // re-arm one timer rather than stacking several.
        this.activity.startLoadTimeout();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            this.activity.progressLayout.setVisibility(View.GONE);
            this.activity.webView.setVisibility(View.VISIBLE);
            // If no page start ran, the handler is still null and nothing is pending; creating one
            // gives the removal below a target. Exceptions here are swallowed, so finish never
            // fails.
            if (this.activity.timeoutHandler == null) {
                this.activity.timeoutHandler = new Handler();
            }
            this.activity.timeoutHandler.removeCallbacks(this.activity.timeoutRunnable);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }
}
