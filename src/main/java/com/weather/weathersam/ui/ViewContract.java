/*
 * Empty root type that BasePresenter's view parameter must extend.
 */
package com.weather.weathersam.ui;

public interface ViewContract {

}
