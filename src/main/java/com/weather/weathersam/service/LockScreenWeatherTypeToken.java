package com.weather.weathersam.service;

import com.google.gson.reflect.TypeToken;
import com.weather.weathersam.models.weather.WeatherEntity;

/**
 * Type token for deserializing WeatherEntity objects.
 */
class LockScreenWeatherTypeToken extends TypeToken<WeatherEntity> {
    final LockScreen service;

    /**
     * Subclassing captures WeatherEntity, so getType() returns it for Gson.
     */
    LockScreenWeatherTypeToken(LockScreen service) {
        this.service = service;
    }
}
