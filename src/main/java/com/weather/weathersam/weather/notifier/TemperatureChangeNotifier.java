package com.weather.weathersam.weather.notifier;

import com.weather.weathersam.weather.listeners.load.LoadStartListener;

/**
 * Tells every registered listener that the temperature unit setting changed.
 */
public class TemperatureChangeNotifier {

    public static final ChangeRegistry<LoadStartListener> REGISTRY = new ChangeRegistry<LoadStartListener>() {
        @Override
        protected void deliver(LoadStartListener listener) {
            listener.onTemperatureChanged();
        }
    };

    public static void addListener(LoadStartListener listener) {
        REGISTRY.register(listener);
    }

    public static void removeListener(LoadStartListener listener) {
        REGISTRY.unregister(listener);
    }

    public static void notifyListeners() {
        REGISTRY.notifyListeners();
    }
}
