package com.weather.weathersam.activities;

class SearchQueryConsumer implements io.reactivex.functions.Consumer<String> {
    final SearchLocationActivity activity;

    SearchQueryConsumer(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String query) {
        // Null or empty strings are dropped. Anything else goes to searchLocal.
        if (query != null && !query.isEmpty()) {
            activity.searchLocal(query);
        }
    }
}
