/*
 * Runs when a server search takes too long. If the search is still pending, it clears the waiting
 * flag, hides progress and falls back to a local search on the trimmed input.
 */
package com.weather.weathersam.activities;

import android.view.View;

import com.utility.DebugLog;

class SearchTimeoutTask implements Runnable {
    final SearchLocationActivity activity;

    SearchTimeoutTask(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If waitingForServer was already cleared, the run does nothing.
        if (activity.waitingForServer) {
            activity.waitingForServer = false;
            DebugLog.loge("Time out search address");
            activity.progressView.setVisibility(View.GONE);
            activity.searchLocal(activity.searchInput.getText().toString().trim());
            activity.lastSearchedText = "";
        }
    }
}
