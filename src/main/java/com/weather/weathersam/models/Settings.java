package com.weather.weathersam.models;

import java.io.Serializable;

/**
 * A serializable set of six boolean options. Time format, temperature and distance start true, and
 * lock screen and both notification flags start false.
 */
public class Settings implements Serializable {

    public boolean isTimeFormat = true;
    public boolean isTemperature = true;
    public boolean isDistance = true;
    public boolean isLockScreen = false;
    public boolean isDailyNotification = false;
    public boolean isOngoingNotification = false;

    public Settings() {
        super();
    }

}
