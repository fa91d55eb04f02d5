/*
 * FrameLayout base that keeps the creating BaseActivity and calls its onBaseReady hook; with any
 * other context, getBaseActivity returns null.
 */
package com.weather.weathersam.ui;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseCustomView extends FrameLayout implements ViewComponent {
    private BaseActivity activity;

    public BaseCustomView(Context context) {
        super(context);
        bindActivity(context);
    }

    private void bindActivity(Context context) {
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            activity.onBaseReady();
        }
    }

    protected abstract void onInitView();

    public BaseActivity getBaseActivity() {
        return activity;
    }
}
