/*
 * Receives local search results and applies them only when they match activity.currentQuery, which
 * SearchTextWatcher updates on every keystroke. At most 50 results are shown. If none are found,
 * it falls back to a server search for the query given at construction; otherwise it shows the
 * search-online button.
 */
package com.weather.weathersam.activities;

import android.view.View;

import com.utility.DebugLog;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.models.Location.Address;

import java.util.ArrayList;
import java.util.List;

class LocalSearchResultListener implements LocalDataStore.SearchLocalListener {
    final SearchLocationActivity activity;
    final String query;

    LocalSearchResultListener(SearchLocationActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onSuccess(String searchedText, List<Address> list) {
        // Results for an older query are ignored, so a slow lookup cannot overwrite newer results.
        boolean isCurrentQuery = activity.currentQuery.equals(searchedText);
        try {
            if (isCurrentQuery) {
                activity.results.clear();
                // Caps the list at 50. Example: 120 matches keep only entries 0 to 49, while
                // exactly 50 keeps all of them.
                if (list.size() >= 50) {
                    List<Address> addresses = new ArrayList<>(list.subList(0, 50));
                    activity.results.addAll(addresses);
                } else {
                    activity.results.addAll(list);
                }
                activity.showResults();

                // Falls back to the server search when nothing was found locally.
                if (activity.results.isEmpty()) {
                    activity.searchOnlineButton.setVisibility(View.GONE);
                    activity.searchOnServer(query);
                } else {
                    activity.searchOnlineButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any failure while updating results is only logged.
            DebugLog.loge(e);
        }
    }
}
