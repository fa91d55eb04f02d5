package com.weather.weathersam.weather.notifier;

import com.weather.weathersam.weather.listeners.timeformat.TimeFormatListener;

/**
 * Tells every registered listener that the 12/24-hour setting changed; refreshClocks asks the same
 * listeners to redraw their clocks.
 */
public class TimeFormatChangeNotifier {

    public static final Registry REGISTRY = new Registry();

    public static void addListener(TimeFormatListener listener) {
        REGISTRY.register(listener);
    }

    public static void removeListener(TimeFormatListener listener) {
        REGISTRY.unregister(listener);
    }

    public static void notifyListeners() {
        REGISTRY.notifyListeners();
    }

    public static class Registry extends ChangeRegistry<TimeFormatListener> {
        @Override
        protected void deliver(TimeFormatListener listener) {
            listener.onTimeFormatChanged();
        }

        /**
         * Redraws the clock of every listener (onWeatherRefresh), e.g. on a time broadcast.
         */
        public void refreshClocks() {
            for (TimeFormatListener listener : snapshot()) {
                listener.onWeatherRefresh();
            }
        }
    }
}
