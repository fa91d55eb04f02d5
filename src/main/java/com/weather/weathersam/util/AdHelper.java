/*
 * Static helpers that build AdMob ad views and place them in host containers. Each create method
 * sets a size and a unit id read from a string resource, attaches a listener, starts loading with
 * the shared WeatherConstants.adRequest, and leaves the view GONE. The add methods later move an
 * already built view into a container, detaching it from any earlier parent first.
 */
package com.weather.weathersam.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.weather.weathersam.R;
import com.weather.weathersam.weather.WeatherConstants;

public class AdHelper {

    public static void addNativeAdView(ViewGroup adUnitView, NativeExpressAdView nativeExpressAdView) {
        try {
            if (nativeExpressAdView != null) {
                // A view can have only one parent, so the old parent is emptied before the ad is
                // re-added; that removes all of that parent's children, not only the ad.
                if (nativeExpressAdView.getParent() != null) {
                    ((ViewGroup) nativeExpressAdView.getParent()).removeAllViews();
                }

                // A null ad view leaves the container untouched; any exception while moving the
                // view is swallowed.
                adUnitView.setVisibility(View.VISIBLE);
                adUnitView.removeAllViews();
                adUnitView.addView(nativeExpressAdView);
            }
        } catch (Exception ignored) {

        }
    }

    public static void addBannerAdView(ViewGroup adUnitView, AdView adView) {
        try {
            if (adView != null) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }

                adUnitView.setVisibility(View.VISIBLE);
                adUnitView.removeAllViews();
                adUnitView.addView(adView);
            }
        } catch (Exception ignored) {

        }
    }

    public static NativeExpressAdView createNativeExpressAd(Context context, AdListener adListener) {
        // Custom size in dp, 338 wide by 140 high.
        final AdSize ADSIZE = new AdSize(338, 140);

        NativeExpressAdView adView = new NativeExpressAdView(context);
        adView.setAdSize(ADSIZE);

        adView.setAdUnitId(context.getResources().getString(R.string.native_ads_id_lock_screen));

        adView.setAdListener(adListener);
        adView.loadAd(WeatherConstants.adRequest);
        // Starts GONE; nothing here makes it visible, so the passed listener or the caller has to.
        adView.setVisibility(View.GONE);

        return adView;
    }

    public static AdView createBannerAd(Context context, AdListener adListener) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId(context.getResources().getString(R.string.admob_banner_id));

        adView.setAdListener(adListener);
        adView.loadAd(WeatherConstants.adRequest);
        adView.setVisibility(View.GONE);

        return adView;
    }

    public static NativeExpressAdView createExitNativeAd(Context context) {
        // Custom size in dp, 280 wide by 250 high.
        final AdSize ADSIZE = new AdSize(280, 250);

        NativeExpressAdView adView = new NativeExpressAdView(context);
        adView.setAdSize(ADSIZE);

        adView.setAdUnitId(context.getResources().getString(R.string.native_ads_id_exit_app));

        // ExitAdListener handles visibility itself, showing the view on load and hiding it on
        // failure.
        adView.setAdListener(new ExitAdListener(adView));
        adView.loadAd(WeatherConstants.adRequest);
        adView.setVisibility(View.GONE);

        return adView;
    }
}
