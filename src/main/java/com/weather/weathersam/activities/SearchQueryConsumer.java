package com.weather.weathersam.activities;

class SearchQueryConsumer implements io.reactivex.functions.Consumer<String> {
    final SearchLocationActivity activity;

    SearchQueryConsumer(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String s) {
        // Null or empty strings are dropped. Anything else goes to searchLocal2.
        if (s != null && !s.isEmpty()) {
            activity.searchLocal2(s);
        }
    }
}
