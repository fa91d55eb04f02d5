/*
 * Gson type token giving the GeoPlace type for reading cached places.
 */
package com.weather.weathersam.util;

import com.google.gson.reflect.TypeToken;
import com.weather.weathersam.models.GeoPlace;

final class GeoPlaceTypeToken extends TypeToken<GeoPlace> {}
