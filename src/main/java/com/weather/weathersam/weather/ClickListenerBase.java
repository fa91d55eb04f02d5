package com.weather.weathersam.weather;

import android.view.View;

/**
 * A click listener whose subclasses write handleClick instead of onClick.
 */
public abstract class ClickListenerBase implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    public abstract void handleClick(View v);
}
