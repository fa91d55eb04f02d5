/*
 * Handles Done on the settings screen. It opens the main screen with a slide animation and writes
 * every setting to preferences: the remember flag, the whole settings object and each value under
 * its own key. It starts the lock-screen service when chosen. When notifications are enabled, it
 * schedules or cancels the daily and half-hourly alarms; otherwise it shows a toast for each of
 * the two checks. Finally it notifies the format, distance and temperature listeners and finishes.
 */
package com.weather.weathersam.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.weather.weathersam.MainActivity;
import com.weather.weathersam.R;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.service.ServiceLockScreen;
import com.weather.weathersam.weather.WeatherConstants;

class SettingsDoneClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingsDoneClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getActivityContext(), MainActivity.class);
        activity.startActivity(intent);
        //ACTIVITY TRANSITION
        activity.overridePendingTransition(R.animator.slidein_left, R.animator.slideout_left);
        // Marks that first-time setup was completed.
        PreferenceHelper.saveBooleanSPR("KEY_FIRT_SETTINGS", true, activity.getActivityContext());
        // Read back by redirectIfRemembered, so later launches skip this screen. The context is
        // whichever activity BaseActivity last recorded.
        PreferenceHelper.saveStringSPR("KEY_REMEMBER", "true", BaseActivity.getCurrentActivity());
        PreferenceHelper.saveObjectSPR(activity.settings, "KEY_SETTINGS", activity.getActivityContext());
        // Booleans here are stored as the strings "true" or "false" through string concatenation.
        PreferenceHelper.saveStringSPR("KEY_TIME_FORMAT", activity.settings.isTimeFormat + "", BaseActivity.getCurrentActivity());
        PreferenceHelper.saveStringSPR("KEY_DISTANCE", activity.settings.isDistance + "", BaseActivity.getCurrentActivity());
        PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", activity.settings.isTemperature + "", BaseActivity.getCurrentActivity());
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", activity.settings.isLockScreen, activity.getActivityContext());
        // The lock-screen service is started only when the option is on.
        if (activity.settings.isLockScreen) {
            activity.startService(new Intent(activity.getActivityContext(), ServiceLockScreen.class));
        }
        PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", activity.settings.isDailyNotification + "", activity.getActivityContext());

        PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND", activity.settings.isOngoingNotification, activity.getActivityContext());

        // Finishing setup always turns current location on.
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, activity.getActivityContext());

        // Each of the two checks shows its own toast, so with notifications off the message
        // appears twice.
        if (activity.notificationHelper.isNotificationEnabled()) {
            if (activity.settings.isDailyNotification) {
                activity.scheduleDailyAlarms();
            } else {
                activity.cancelDailyAlarms();
            }
        } else {
            Toast.makeText(activity.getActivityContext(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
        }

        if (activity.notificationHelper.isNotificationEnabled()) {
            if (activity.settings.isOngoingNotification) {
                activity.scheduleNotifications();
            } else {
                activity.cancelNotifications();
            }
        } else {
            Toast.makeText(activity.getActivityContext(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
        }
        // Called only after all values are saved.
        WeatherConstants.timeFormatListeners.notifyListeners();
        WeatherConstants.distanceListeners.notifyListeners();
        WeatherConstants.temperatureListeners.notifyListeners();
        // Finishing keeps settings out of the back stack behind the main screen.
        activity.finish();
    }
}
