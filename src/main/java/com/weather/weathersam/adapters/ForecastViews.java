package com.weather.weathersam.adapters;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.weathersam.weather.UnlockBar;

/**
 * Holds view references for a LockScreenPagerAdapter. Every field except activity starts null and
 * nothing in this class assigns it, so the views must be filled in before any is read.
 */
class ForecastViews {
    TextView alertSubtitle;
    TextView alertTitle;
    TextView alertValue;
    ImageView bannerIconA;
    ImageView bannerIconB;
    LinearLayout bannerLayout;
    RecyclerView bannerList;
    final LockScreenPagerAdapter activity;
    Dialog dialog;
    TextView detailSubtitle;
    TextView detailTitle;
    TextView detailValue;
    TextView footerSubtitle;
    TextView footerTitle;
    ImageView footerIcon;
    TextView forecastSubtitle;
    TextView forecastTitle;
    TextView forecastValue;
    TextView headerSubtitle;
    TextView headerTitle;
    TextView headerValue;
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
    TextView summarySubtitle;
    TextView summaryTitle;
    TextView summaryValue;
    UnlockBar unlockBar;
    ImageView quaternaryIcon;
    RecyclerView secondaryList;
    LinearLayout secondaryLayout;

    /**
     * The adapter reference is fixed at construction and is the only final field.
     */
    ForecastViews(LockScreenPagerAdapter activity2) {
        this.activity = activity2;
    }
}
