/*
 * Settings screen that is shown only until settings have been saved once; after that it forwards
 * straight to the main screen. Each switch's listener writes into the shared settings object, and
 * SettingsDoneClickListener saves it and calls this class's alarm helpers. Those helpers schedule
 * a half-hourly NotificationService alarm with request code 0 and three daily AlarmService alarms
 * with codes 111, 112 and 113. The matching cancel methods rebuild the same PendingIntents.
 * onActivityResult unchecks the lock switch when overlay permission was refused.
 */
package com.weather.weathersam.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weather.weathersam.MainActivity;
import com.weather.weathersam.R;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.Settings;
import com.weather.weathersam.service.AlarmService;
import com.weather.weathersam.service.NotificationService;
import com.weather.weathersam.util.AppOpsChecker;
import com.weather.weathersam.util.AppUtils;

import java.util.Calendar;

public class SettingActivity extends BaseActivity{
    /**
     * Kept as a field because onActivityResult must uncheck it after the permission request.
     */
    private ToggleButton tgLock;
    /**
     * Starts as a new Settings, not loaded from preferences, and the switch listeners update it in
     * place.
     */
    Settings settings = new Settings();
    /**
     * Created only when no redirect happens, and SettingsDoneClickListener reads it.
     */
    AppOpsChecker notificationHelper;

    // Skips the settings screen and opens the main screen once the settings were saved before.
    public boolean redirectIfRemembered() {
        // KEY_REMEMBER is saved as the string "true". Boolean.parseBoolean gives false for null or
        // any other text, so a missing key keeps the user on this screen.
        Boolean remember = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_REMEMBER", this));
        if (remember == true) {
            Intent intent = new Intent(this, MainActivity.class);
            // Clear-top plus new-task makes the main screen start a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Forwards the widget's location extra and marks that the launch came from a widget.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("KEY_LOCATION_WIDGET")) {
                intent.putExtra("KEY_LOCATION_WIDGET", getIntent().getExtras().getString("KEY_LOCATION_WIDGET"));
                intent.putExtra("KEY_HAS_WIDGET", true);
            }
            // Together with overridePendingTransition(0,0), the switch shows no transition.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0,0);
            // Finishing keeps this screen out of the back stack.
            finish();
        } else {
            AppUtils.refreshWidget(getActivityContext());
        }
        // onCreate uses this result to skip wiring the views when the activity is redirecting.
        return remember;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        if (!redirectIfRemembered()) {
            notificationHelper = new AppOpsChecker(getActivityContext());



            TextView tvDone = (TextView) findViewById(R.id.tvDone);

            ToggleButton tgDistance = (ToggleButton)findViewById(R.id.tgDistance_setting);
            ToggleButton tgTemperature = (ToggleButton) findViewById(R.id.tgTemperature_setting);
            ToggleButton tgTimeFormat = (ToggleButton) findViewById(R.id.tg_format_time_setting);
            tgLock = (ToggleButton) findViewById(R.id.tgLock_settings);
            ToggleButton tgDailyNotification = (ToggleButton) findViewById(R.id.tgNotifi_settings);
            ToggleButton tgOngoingNotification = (ToggleButton) findViewById(R.id.tg_notifi_second_settings);

            // Java assert statements are not checked unless assertions are enabled, so these do
            // not stop null views by themselves.
            assert tgTemperature != null;
            tgTemperature.setOnCheckedChangeListener(new TemperatureToggleListener(this));

            assert tgDistance != null;
            tgDistance.setOnCheckedChangeListener(new DistanceToggleListener(this));
            assert tgTimeFormat != null;
            tgTimeFormat.setOnCheckedChangeListener(new TimeFormatToggleListener(this));
            tgLock.setOnCheckedChangeListener(new LockScreenToggleListener(this));
            tgDailyNotification.setOnCheckedChangeListener(new DailyNotificationToggleListener(this));

            tgOngoingNotification.setOnCheckedChangeListener(new OngoingNotificationToggleListener(this));
            // When notifications are disabled, the two notification switches ignore taps, and the
            // Done listener also shows a toast.
            if (notificationHelper.isNotificationEnabled()) {
                tgDailyNotification.setClickable(true);
                tgOngoingNotification.setClickable(true);
            }else {
                tgDailyNotification.setClickable(false);
                tgOngoingNotification.setClickable(false);

            }
            assert tvDone != null;
            tvDone.setOnClickListener(new SettingsDoneClickListener(this));

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Repeats every half hour, starting now. cancelNotifications must build the same intent with
     * request code 0 for its cancel to match.
     */
    final void scheduleNotifications() {
        Intent notifyIntent = new Intent(getActivityContext(), NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getActivityContext().getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
        // intent before creating this one.
        PendingIntent pendingIntent = PendingIntent.getService(getActivityContext(), 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
    }

    final void cancelNotifications() {
        Intent notifyIntent = new Intent(getActivityContext(), NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getActivityContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(getActivityContext(), 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // AlarmManager.cancel matches alarms by request code and an equal intent, so this removes
        // the alarm set by scheduleNotifications.
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Each time gets its own request code. With the same code, the intents would compare equal
     * (extras are ignored) and each alarm would replace the one before.
     */
    final void scheduleDailyAlarms() {
        scheduleAlarm(111, 6, 0, 0);
        scheduleAlarm(112, 12, 0, 0);
        scheduleAlarm(113, 18, 0, 0);
    }

    /**
     * Example: at 14:30 the 12:00 alarm first fires at 12:00 tomorrow, and the 18:00 alarm fires
     * at 18:00 today, each then repeating daily.
     */
    private void scheduleAlarm(int requestCode, int hour, int minute, int second) {
        Intent alarmIntent = new Intent(getActivityContext(), AlarmService.class);
        // Tells AlarmService which of the three daily times fired.
        alarmIntent.putExtra("HOUR_OF_DAY", hour);
        AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(this, requestCode, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // Only hour, minute and second are set, so the date stays today. If that time has already
        // passed, the first alarm is tomorrow's.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        // Pushes a past time by one day so the first alarm does not fire at once.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    final void cancelDailyAlarms() {
        // No HOUR_OF_DAY extra is needed because intent matching ignores extras; only the
        // component and the request code have to match.
        Intent alarmIntent = new Intent(this, AlarmService.class);
        AlarmManager alarmMgr = (AlarmManager)getActivityContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(this, 111, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmMgr.cancel(pendingIntent);
        pendingIntent = PendingIntent.getService(this, 112, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmMgr.cancel(pendingIntent);
        pendingIntent = PendingIntent.getService(this, 113, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmMgr.cancel(pendingIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the overlay permission request, a still-missing permission unchecks the toggle. Its
        // listener then sets isLockScreen to false.
        if (requestCode == AppUtils.REQUEST_OVERLAY_PERMISSION) {

            if (!AppUtils.canDrawOverlays(this)) {
                tgLock.setChecked(false);
            }
        }
        // Passed on to super so the base handling still sees every result.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected synchronized void finishOnce() {
        super.finishOnce();
        finish();
    }
}
