/*
 * Marker interface for screen views; declares nothing beyond ViewContract.
 */
package com.weather.weathersam.ui;

public interface BaseView extends ViewContract {
}
