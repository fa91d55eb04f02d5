package com.weather.weathersam.activities;

import android.view.View;

class MyLocationDeleteClickListener implements View.OnClickListener {
    final MyLocationActivity activity;

    MyLocationDeleteClickListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before the adapter exists are ignored.
        if (activity.adapter == null) {
            return;
        }

        // With nothing selected, this leaves edit mode and swaps the delete button back for the
        // edit button. Otherwise it asks to delete the selection (the position is unused in edit
        // mode).
        if (activity.adapter.isSelectionEmpty()) {
            activity.editMode = false;
            activity.deleteButton.setVisibility(View.GONE);
            activity.editButton.setVisibility(View.VISIBLE);
            activity.adapter.setEditMode(false);
        } else {
            activity.adapter.showDeleteDialog(0);
        }
    }
}
