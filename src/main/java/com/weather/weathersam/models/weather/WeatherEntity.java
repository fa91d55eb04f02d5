package com.weather.weathersam.models.weather;

/**
 * A forecast as the forecast service sends it (Gson reads the JSON keys timezone, offset,
 * currently, hourly and daily). updatedTime and addressFormatted are not part of the answer: the app
 * sets them before it stores the entity, so they are plain fields and go into the stored JSON too.
 */
public class WeatherEntity {

    private String timezone;
    /**
     * Hours from UTC as the service sends them (a JSON number, possibly fractional, read as text).
     */
    private String offset;
    private Currently currently;
    private Hourly hourly;
    private Daily daily;

    /**
     * Epoch milliseconds of the moment the forecast was fetched.
     */
    private long updatedTime;
    private String addressFormatted;

    public WeatherEntity() {
        super();
    }

    public String getTimezone() {
        return timezone;
    }

    public String getOffset() {
        return offset;
    }

    public Currently getCurrently() {
        return currently;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public Daily getDaily() {
        return daily;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getAddressFormatted() {
        return addressFormatted;
    }

    public void setAddressFormatted(String addressFormatted) {
        this.addressFormatted = addressFormatted;
    }
}
