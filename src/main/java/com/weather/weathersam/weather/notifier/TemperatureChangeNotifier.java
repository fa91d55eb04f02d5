/*
 * Keeps one process-wide registry of temperature-unit listeners; the static methods only forward
 * to it, and a notice reaches each listener through onTemperatureChanged.
 */
package com.weather.weathersam.weather.notifier;

import com.weather.weathersam.weather.listeners.temperature.TemperatureListener;

/**
 * Tells every registered listener that the temperature unit setting changed.
 */
public class TemperatureChangeNotifier {

    /**
     * Static and final, so listeners added from any screen land in the same registry that
     * notifyListeners walks.
     */
    public static final ChangeRegistry<TemperatureListener> REGISTRY = new ChangeRegistry<TemperatureListener>() {
        @Override
        protected void deliver(TemperatureListener listener) {
            listener.onTemperatureChanged();
        }
    };

    public static void addListener(TemperatureListener listener) {
        REGISTRY.register(listener);
    }

    public static void removeListener(TemperatureListener listener) {
        REGISTRY.unregister(listener);
    }

    public static void notifyListeners() {
        REGISTRY.notifyListeners();
    }
}
