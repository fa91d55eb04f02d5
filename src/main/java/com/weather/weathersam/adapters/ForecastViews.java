/*
 * Bundles in one package-private object the widgets of a forecast page owned by a
 * LockScreenPagerAdapter. They include texts and icons for current conditions and a details panel,
 * hourly and daily RecyclerViews, ad containers, action icons, an UnlockBar and a Dialog. It has
 * no behaviour of its own, so code in the package reads and writes the fields directly.
 */
package com.weather.weathersam.adapters;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.weathersam.weather.UnlockBar;

/**
 * Holds view references for a LockScreenPagerAdapter. Every field except adapter starts null and
 * nothing in this class assigns it, so the views must be filled in before any is read.
 */
class ForecastViews {
    TextView detailsWindSpeed;
    TextView detailsMinTemperature;
    TextView windDirectionText;
    ImageView settingsIcon;
    ImageView cameraIcon;
    LinearLayout sideNativeAdLayout;
    RecyclerView hourlyList;
    /**
     * The only final field: the owning adapter is fixed when the holder is made, while every view
     * field can be replaced later.
     */
    final LockScreenPagerAdapter adapter;
    Dialog dialog;
    TextView temperatureUnit;
    TextView dateText;
    TextView temperatureText;
    TextView summaryText;
    TextView addressText;
    ImageView weatherIcon;
    TextView detailsTemperatureUnit;
    TextView detailsTemperatureText;
    TextView detailsMaxTemperature;
    TextView hourText;
    TextView locationNameText;
    TextView periodText;
    ImageView precipitationIcon;
    TextView sunriseText;
    TextView feelsLikeText;
    TextView dewPointText;
    RecyclerView detailsHourlyList;
    LinearLayout topBannerAdLayout;
    TextView humidityText;
    TextView detailsSummaryText;
    TextView precipitationText;
    ImageView detailsWeatherIcon;
    TextView pressureText;
    TextView cloudCoverText;
    TextView sunsetText;
    ImageView shareIcon;
    LinearLayout bannerAdLayout;
    TextView maxTemperature;
    TextView minTemperature;
    TextView windSpeed;
    UnlockBar unlockBar;
    ImageView rateIcon;
    RecyclerView dailyList;
    LinearLayout bottomNativeAdLayout;

    ForecastViews(LockScreenPagerAdapter adapter) {
        this.adapter = adapter;
    }
}
