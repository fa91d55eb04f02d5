package com.weather.weathersam.weather;

import com.weather.weathersam.fragments.BaseFragment;

/**
 * Presenter of a weather page; it only keeps its fragment.
 */
public class WeatherPresenter {
    private final BaseFragment view;

    public WeatherPresenter(BaseFragment view) {
        this.view = view;
    }
}
