/*
 * Handles the keyboard's search action the same way as the search button: it hides the
 * search-online button and the keyboard and searches the server with the trimmed input.
 */
package com.weather.weathersam.activities;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.utility.UtilsLib;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchLocationActivity activity;

    SearchEditorActionListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes only the search action. Any other action returns false, so the
        // default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchOnlineButton.setVisibility(View.GONE);
            UtilsLib.hideKeyboard(activity.getActivityContext(), activity.searchInput);
            activity.searchOnServer(activity.searchInput.getText().toString().trim());
            return true;
        }

        return false;
    }
}
