package com.weather.weathersam.models.weather;

/**
 * Current conditions: the fields of an hour of the forecast, plus its summary text.
 */
public class Currently extends DataHour {

    private String summary;

    public Currently() {
        super();
    }

    public String getSummary() {
        return summary;
    }
}
