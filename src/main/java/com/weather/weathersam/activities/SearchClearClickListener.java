/*
 * Gives the clear button three states in priority order. Non-empty text is cleared, which makes
 * SearchTextWatcher empty the results. Otherwise the keyboard is hidden if
 * KeyboardVisibilityListener reports it shown. Otherwise the button acts as back.
 */
package com.weather.weathersam.activities;

import android.view.View;

import com.utility.UtilsLib;

class SearchClearClickListener implements View.OnClickListener {
    final SearchLocationActivity activity;

    SearchClearClickListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.searchInput.getText().toString().isEmpty()) {
            activity.searchInput.setText("");
        } else if (activity.keyboardShown) {
            UtilsLib.hideKeyboard(activity.getActivityContext(), activity.searchInput);
        } else {
            activity.onBackPressed();
        }
    }
}
