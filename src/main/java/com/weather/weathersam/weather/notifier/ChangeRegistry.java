package com.weather.weathersam.weather.notifier;

import java.util.ArrayList;

/**
 * The listeners of one setting. Callers register for their lifetime and the code that changes the
 * setting notifies them. Delivery is synchronous on the calling thread, over a copy of the list,
 * so a listener may unregister while it is being told.
 */
public abstract class ChangeRegistry<T> {
    private final ArrayList<T> listeners = new ArrayList<>();

    public synchronized void register(T listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(T listener) {
        listeners.remove(listener);
    }

    protected synchronized ArrayList<T> snapshot() {
        return new ArrayList<>(listeners);
    }

    public void notifyListeners() {
        for (T listener : snapshot()) {
            deliver(listener);
        }
    }

    /**
     * Tells one listener that the setting changed.
     */
    protected abstract void deliver(T listener);
}
