package com.weather.weathersam.activities;

import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SearchLocationActivity activity;

    KeyboardVisibilityListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    // A large gap between the root view and the container means the soft keyboard is shown.
    @Override
    public void onGlobalLayout() {
        int heightDiff = activity.searchContainer.getRootView().getHeight() - activity.searchContainer.getHeight();
        // Heights are in pixels, not dp. Example: root 1920 and container 1100 give 820, so
        // keyboardShown becomes true.
        if (heightDiff > 200) {
            activity.keyboardShown = true;
        } else {
            activity.keyboardShown = false;
        }
    }
}
