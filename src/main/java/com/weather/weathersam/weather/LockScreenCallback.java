package com.weather.weathersam.weather;

/**
 * What the lock-screen pages ask of the lock-screen window.
 */
public interface LockScreenCallback {

    /**
     * The unlock bar was slid through: the lock screen closes.
     */
    void stopAndDestroy();

    /**
     * A touch began on a child that handles it: the pager must not turn it into a page swipe.
     */
    void disallowSwipeIntercept();
}
