/*
 * Switches the title text to a single-line, focusable scrolling marquee when run; a repeat limit
 * of -1 makes the scroll repeat without end.
 */
package com.weather.weathersam;

import android.text.TextUtils;

/**
 * Runnable that sets up marquee text effect on title.
 */
class MarqueeRunnable implements Runnable {
    final MainActivity activity;

    MarqueeRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        activity.titleText.setMarqueeRepeatLimit(-1);
        activity.titleText.setSingleLine(true);
        activity.titleText.setFocusable(true);
    }
}
