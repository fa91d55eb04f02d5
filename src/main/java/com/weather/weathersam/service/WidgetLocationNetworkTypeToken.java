/*
 * Subclassing TypeToken keeps LocationNetwork as the type argument at runtime, so getType() hands
 * Gson that type when it parses JSON.
 */
package com.weather.weathersam.service;

import com.google.gson.reflect.TypeToken;
import com.weather.weathersam.models.LocationNetwork;

/**
 * Type token for deserializing LocationNetwork objects.
 */
class WidgetLocationNetworkTypeToken extends TypeToken<LocationNetwork> {
    final WidgetService service;

    WidgetLocationNetworkTypeToken(WidgetService service) {
        this.service = service;
    }
}
