/*
 * Process-wide in-memory store with three separate key spaces: runtime class, int and string. push
 * stores a value and replaces any earlier one under the same key, get reads without removing, and
 * pop reads and then removes. Each map is created only on the first push of its kind, so a get or
 * pop of that kind must follow such a push.
 */
package com.weather.weathersam.database;

import java.util.HashMap;
import java.util.Map;

public class DataCache {

    private Map<Class<?>, Object> dataMap;
    private Map<Integer, Object> intKeyMap;
    private Map<String, Object> stringKeyMap;

    private static DataCache instance = null;

    public static DataCache getInstance() {
        if (instance == null) {
            synchronized (DataCache.class) {
                if (instance == null)
                    instance = new DataCache();
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> void push(T object) {
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        // The key is the object's runtime class, so the object must be non-null, and a value
        // pushed as a subclass is found only under that subclass.
        dataMap.put(object.getClass(), object);


    }

    public <T> T pop(Class type) {
        T data = (T) dataMap.get(type);
        dataMap.remove(type);
        return data;
    }

    public <T> T get(Class type) {
        return (T) dataMap.get(type);
    }

    public <T> void push(int key, T object) {
        if (intKeyMap == null) {
            intKeyMap = new HashMap<>();
        }
        intKeyMap.put(key, object);
    }

    public <T> T pop(int key) {
        T data = (T) intKeyMap.get(key);
        intKeyMap.remove(key);
        return data;
    }

    public <T> T get(int key) {
        return (T) intKeyMap.get(key);
    }

    public <T> void push(String key, T object) {
        if (stringKeyMap == null) {
            stringKeyMap = new HashMap<>();
        }
        stringKeyMap.put(key, object);
    }

    public <T> T pop(String key) {
        T data = (T) stringKeyMap.get(key);
        stringKeyMap.remove(key);
        return data;
    }

    public <T> T get(String key) {
        return (T) stringKeyMap.get(key);
    }

    /**
     * Returns the map itself, so changes made through it reach the cache; it is null until the
     * first push(String, T).
     */
    public Map<String, Object> getStringKeyMap() {
        return stringKeyMap;
    }
}
