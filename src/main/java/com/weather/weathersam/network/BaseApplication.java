/*
 * An Application subclass that owns one lazily created Volley RequestQueue. The network classes
 * reach it through the static getInstance(). It also keeps a static paused flag that pause and
 * resume toggle. getInstance returns the object stored by onCreate and creates one itself only if
 * none is stored yet.
 */
package com.weather.weathersam.network;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class BaseApplication extends android.support.multidex.MultiDexApplication {
    public static final String TAG = BaseApplication.class.getSimpleName();

    private RequestQueue requestQueue;
    private static BaseApplication instance;

    private static boolean paused;

    public static boolean isPaused() {
        return paused;
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }

    public static synchronized BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }

        return instance;
    }

    /**
     * Created on first use from the application context. Later calls share this one queue, so
     * cancelAll with a tag reaches requests added from any class.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

        getRequestQueue().add(req);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the framework-created application object, so later getInstance calls return it
        // instead of constructing one.
        instance = this;
        android.support.multidex.MultiDex.install(this);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks the JVM to collect garbage when the system reports low memory.
        Runtime.getRuntime().gc();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
