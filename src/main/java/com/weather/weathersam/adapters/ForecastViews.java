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
    TextView alertSubtitle;
    TextView alertTitle;
    TextView alertValue;
    ImageView settingsIcon;
    ImageView cameraIcon;
    LinearLayout bannerLayout;
    RecyclerView bannerList;
    final LockScreenPagerAdapter adapter;
    Dialog dialog;
    TextView temperatureUnit;
    TextView dateText;
    TextView temperatureText;
    TextView summaryText;
    TextView addressText;
    ImageView weatherIcon;
    TextView forecastSubtitle;
    TextView forecastTitle;
    TextView forecastValue;
    TextView hourText;
    TextView headerTitle;
    TextView periodText;
    ImageView primaryIcon;
    TextView primarySubtitle;
    TextView primaryTitle;
    TextView primaryValue;
    RecyclerView primaryList;
    LinearLayout primaryLayout;
    TextView rainSubtitle;
    TextView rainTitle;
    TextView rainValue;
    ImageView secondaryIcon;
    TextView secondarySubtitle;
    TextView secondaryTitle;
    TextView secondaryValue;
    ImageView tertiaryIcon;
    LinearLayout tertiaryLayout;
    TextView maxTemperature;
    TextView minTemperature;
    TextView windSpeed;
    UnlockBar unlockBar;
    ImageView quaternaryIcon;
    RecyclerView secondaryList;
    LinearLayout secondaryLayout;

    /**
     * The adapter reference is fixed at construction and is the only final field.
     */
    ForecastViews(LockScreenPagerAdapter adapter) {
        this.adapter = adapter;
    }
}
