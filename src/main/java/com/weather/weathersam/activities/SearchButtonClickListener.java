/*
 * Starts a server search from the search button. It hides the search-online button and the
 * keyboard, then passes the trimmed input to searchOnServer, the same steps as the keyboard's
 * search action.
 */
package com.weather.weathersam.activities;

import android.view.View;

import com.utility.UtilsLib;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchLocationActivity activity;

    SearchButtonClickListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchOnlineButton.setVisibility(View.GONE);
        UtilsLib.hideKeyboard(activity.getActivityContext(), activity.searchInput);
        activity.searchOnServer(activity.searchInput.getText().toString().trim());
    }
}
