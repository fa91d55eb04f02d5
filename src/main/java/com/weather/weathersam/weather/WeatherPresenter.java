package com.weather.weathersam.weather;

import com.weather.weathersam.fragments.BaseFragment;

/**
 * Presenter of a weather page. BaseFragment makes one for itself and asks nothing of it
 * afterwards.
 */
public class WeatherPresenter {

    public WeatherPresenter(BaseFragment view) {
    }
}
