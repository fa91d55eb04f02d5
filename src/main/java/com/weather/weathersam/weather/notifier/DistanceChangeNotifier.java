/*
 * Keeps one process-wide registry of distance-unit listeners; adding, removing and notifying all
 * forward to it, and each notice reaches a listener through onDistanceUnitChanged.
 */
package com.weather.weathersam.weather.notifier;

import com.weather.weathersam.weather.listeners.distance.DistanceListener;

/**
 * Tells every registered listener that the distance unit setting changed.
 */
public class DistanceChangeNotifier {

    /**
     * Static and final, so every caller shares one listener set; the anonymous subclass only
     * supplies the per-listener callback.
     */
    public static final ChangeRegistry<DistanceListener> REGISTRY = new ChangeRegistry<DistanceListener>() {
        @Override
        protected void deliver(DistanceListener listener) {
            listener.onDistanceUnitChanged();
        }
    };

    public static void addListener(DistanceListener listener) {
        REGISTRY.register(listener);
    }

    public static void removeListener(DistanceListener listener) {
        REGISTRY.unregister(listener);
    }

    public static void notifyListeners() {
        REGISTRY.notifyListeners();
    }
}
