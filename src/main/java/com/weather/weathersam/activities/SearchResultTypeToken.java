/*
 * Extends Gson's TypeToken so Gson can read ResultSearch as the target type from this subclass's
 * generic superclass.
 */
package com.weather.weathersam.activities;

import com.google.gson.reflect.TypeToken;
import com.weather.weathersam.models.Location.ResultSearch;

class SearchResultTypeToken extends TypeToken<ResultSearch> {
    final SearchLocationActivity activity;

    SearchResultTypeToken(SearchLocationActivity activity) {
        this.activity = activity;
    }
}
