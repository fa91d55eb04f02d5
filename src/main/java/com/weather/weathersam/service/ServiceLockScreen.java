package com.weather.weathersam.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.utility.DebugLog;

/**
 * Runs while the lock screen setting is on. Screen-on is only delivered to receivers registered
 * in code, so this service keeps a ReceiverLockScreen registered for it until it is stopped.
 */
public class ServiceLockScreen extends Service {

    private ReceiverLockScreen screenOnReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        screenOnReceiver = new ReceiverLockScreen();
        registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(screenOnReceiver);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        super.onDestroy();
    }
}
