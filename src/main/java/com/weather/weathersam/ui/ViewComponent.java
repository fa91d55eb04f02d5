/*
 * Marker interface for custom views; adds nothing to BaseView.
 */
package com.weather.weathersam.ui;

public interface ViewComponent extends BaseView {

}
