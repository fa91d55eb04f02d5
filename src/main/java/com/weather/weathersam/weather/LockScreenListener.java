package com.weather.weathersam.weather;

/**
 * Told when the lock screen was switched on or off; source says where ("LOCK_HOME" from the
 * home screen, "LOCK_SETTINGS" from the drawer).
 */
public interface LockScreenListener {
    void onLockScreenUpdate(boolean lockScreenOn, String source);
}
