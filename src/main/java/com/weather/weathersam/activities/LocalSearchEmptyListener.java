/*
 * Receives local search results for searchedText and always hides the progress view and the
 * search-online button. It clears lastSearchedText first. Results replace the list only if the
 * input still holds the text that was searched, and a toast reports when the list ends up empty.
 */
package com.weather.weathersam.activities;

import android.view.View;

import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.weathersam.R;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.models.Location.Address;

import java.util.List;

class LocalSearchEmptyListener implements LocalDataStore.SearchLocalListener {
    final SearchLocationActivity activity;

    LocalSearchEmptyListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String searchedText, List<Address> list) {
        // Progress and the search-online button are hidden even when these results are stale.
        activity.progressView.setVisibility(View.GONE);
        activity.searchOnlineButton.setVisibility(View.GONE);
        activity.lastSearchedText = "";
        // A mismatch means the user has typed since, so these stale results are dropped.
        if (activity.searchInput.getText().toString().equals(searchedText)) {
            try {
                activity.results.clear();
                activity.results.addAll(list);
                activity.showResults();
            } catch (Exception e) {
                DebugLog.loge(e);
            }
            if (activity.results.isEmpty()) {
                UtilsLib.showToast(activity.getActivityContext(), activity.getString(R.string.lbl_no_result_found));
            }
        }
    }
}
