/*
 * Watches the search input on every change and stores the full text as currentQuery, which
 * LocalSearchResultListener uses to drop stale results. Empty text hides the search-online button
 * and clears the shown results. Any other text is pushed into searchSubject for the reactive
 * search.
 */
package com.weather.weathersam.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchLocationActivity activity;

    SearchTextWatcher(SearchLocationActivity activity) {
        this.activity = activity;
    }

    /**
     * Unused hook; the work happens in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.currentQuery = activity.searchInput.getText().toString();
        if (activity.searchInput.getText().toString().isEmpty()) {
            activity.searchOnlineButton.setVisibility(View.GONE);
            activity.results.clear();
            activity.showResults();
        } else {
            activity.searchSubject.onNext(activity.searchInput.getText().toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
