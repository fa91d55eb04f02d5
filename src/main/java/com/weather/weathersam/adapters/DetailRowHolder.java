package com.weather.weathersam.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row holder of WeatherDetailsAdapter, kept as the row view's tag. An ad row fills only
 * adsContainer (native_ads_layout); a weather row fills the rest (item_list_details_wethear).
 */
class DetailRowHolder {
    final WeatherDetailsAdapter adapter;
    ViewGroup adsContainer;
    TextView timeHour;
    TextView dateHourly;
    TextView humidity;
    TextView precipitation;
    TextView windSpeed;
    TextView windChill;
    TextView dewPoint;
    TextView cloudCover;
    TextView pressure;
    ImageView weatherIcon;
    TextView temperature;
    TextView minTemp;
    TextView maxTemp;
    TextView windDirection;
    TextView day;
    TextView typeTemperature;
    LinearLayout temperatureLayout;
    LinearLayout minMaxLayout;
    View blurImage;

    DetailRowHolder(WeatherDetailsAdapter adapter) {
        this.adapter = adapter;
    }
}
