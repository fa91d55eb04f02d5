/*
 * Reacts to system broadcasts by recording the phone call state, restarting ServiceLockScreen
 * after boot when the lock-screen preference is on, and, on screen-on or boot with a network, no
 * active call and the preference on, restarting the LockScreen overlay service; in every other
 * case it makes sure the notification alarm is set.
 */
package com.weather.weathersam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.utility.DebugLog;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.util.PermissionHelper;

public class ReceiverLockScreen extends BroadcastReceiver {

    /**
     * Updated from the call state earlier in the same onReceive that reads them; RINGING sets
     * isRinging but leaves isOffHook as it was.
     */
    public volatile boolean isRinging = false;
    public volatile boolean isOffHook = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Without phone-state permission both flags keep their previous values, which are false on
        // a fresh instance.
        boolean hasPermission = PermissionHelper.getInstance().hasPhoneStatePermission(context);
        if (hasPermission) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int callState = manager.getCallState();
            switch (callState) {
                case TelephonyManager.CALL_STATE_IDLE:
                    DebugLog.loge("CALL_STATE_IDLE");
                    isRinging = false;
                    isOffHook = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    DebugLog.loge("CALL_STATE_OFFHOOK");
                    isOffHook = true;
                    isRinging = false;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    DebugLog.loge("CALL_STATE_RINGING");
                    isRinging = true;
                    break;
            }
        }
        // After a boot the screen-on receiver is registered again by its service.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED) && PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context)) {
            context.startService(new Intent(context, ServiceLockScreen.class));
        }
        // Show the lock screen when the screen turns on or the device boots, unless a call is active
        if (AppUtils.isNetworkAvailable(context)
                && (action.equals(Intent.ACTION_SCREEN_ON) || action.equals(Intent.ACTION_BOOT_COMPLETED))
                && !isOffHook && !isRinging
                && PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context)) {
            try {
                Intent lockScreenIntent = new Intent(context, LockScreen.class);
                // Stopping first makes the overlay service run onDestroy and then onCreate again,
                // so its windows are rebuilt and weather is reloaded.
                context.stopService(lockScreenIntent);
                lockScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startService(lockScreenIntent);
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        } else {
            // Any broadcast that does not show the lock screen, including screen-on during a call
            // or without a network, ends here.
            AppUtils.ensureNotificationAlarm(context);
        }
    }
}
