package com.weather.weathersam.activities;

import android.view.View;

class MyLocationToggleViewClickListener implements View.OnClickListener {
    final MyLocationActivity activity;

    MyLocationToggleViewClickListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before the adapter exists are ignored.
        if (activity.adapter == null) {
            return;
        }

        // While editing, this leaves edit mode and swaps the delete button back for the edit
        // button. Otherwise it selects the first row.
        if (activity.adapter.isEditing()) {
            activity.editMode = false;
            activity.deleteButton.setVisibility(View.GONE);
            activity.editButton.setVisibility(View.VISIBLE);
            activity.adapter.setEditEnabled(false);
        } else {
            activity.adapter.setSelectedPosition(0);
        }
    }
}
