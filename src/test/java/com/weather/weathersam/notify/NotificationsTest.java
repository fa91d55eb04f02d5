/*
 * Checks the settings screen's notification switches end to end. Clicking the toggles and Done
 * schedules alarms, and the test fires chosen alarms by hand through Robolectric's AlarmManager
 * shadow. Each fired alarm's recorded service intent is run by the run helper, and the test then
 * reads what NotificationManager holds. setUp saves a Paris address under KEY_OBJECT_ADDRESS
 * before the activity is built, so the services have a place to report. tearDown restores the JVM
 * default time zone that the first test shifts.
 */
package com.weather.weathersam.notify;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.weather.weathersam.Places;
import com.weather.weathersam.R;
import com.weather.weathersam.TestSupport;
import com.weather.weathersam.activities.SettingActivity;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.service.AlarmService;
import com.weather.weathersam.service.NotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ongoing notification (1122) and the daily alarms (1100), switched on the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow used to list the scheduled alarms and fire them without waiting on real time.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Captured at construction, before any test changes it, so tearDown can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private SettingActivity settings;

    @Before
    public void setUp() {
        TestSupport.server();
        // The current location the location service saved.
        PreferenceHelper.saveObjectSPR(Places.address("Paris, Île-de-France, France", 48.8566, 2.3522), "KEY_OBJECT_ADDRESS", app);
        // Built after the address is saved, so the screen and the services it schedules see Paris.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // TimeZone.setDefault is JVM-wide; without this reset, later tests would run on the
        // shifted clock.
        TimeZone.setDefault(zone);
    }

    /** Both on, °C chosen: each fired alarm posts its notification for the place. */
    @Test
    public void firedAlarmsPostNotifications() {
        // Switches temperature to °C, then the ongoing and the daily notification, and applies
        // them with Done.
        tapDone(R.id.tgTemperature_setting, R.id.tgNotifi_settings, R.id.tg_notifi_second_settings);
        // Of the four alarms, this test fires three: NotificationService, whose HOUR_OF_DAY reads
        // -1, and AlarmService at hours 12 and 6.
        assertEquals(4, alarms.getScheduledAlarms().size());

        run(fire(NotificationService.class, -1), NotificationService.class);
        assertTrue(TestSupport.waitFor(() -> shadowOf(notifications).getNotification(1122) != null));
        // contentView is a RemoteViews; apply inflates it into real views so its texts can be
        // read.
        View ongoing = shadowOf(notifications).getNotification(1122).contentView.apply(app, null);
        // The temperature is read back from what the service stored, so the expected text follows
        // the server's value. For example, 68 °F gives (68−32)·5/9 = 20, so the text starts "20°C
        // (".
        double fahrenheit = LocalDataStore.getInstance().getWeatherData(app, 48.8566, 2.3522).getCurrently().getTemperature();
        assertEquals("Paris, Île-de-France, France", text(ongoing, R.id.tv_address_second));
        assertTrue(text(ongoing, R.id.tv_temperature_second).startsWith(Math.round((fahrenheit - 32) * 5 / 9) + "°C ("));

        // The clock reads 06:02: a time zone that makes it so.
        int minutes = (int) Math.floorMod(6 * 60 + 2 - System.currentTimeMillis() / 60000, 24 * 60);
        // %02d pads both parts, giving an ID such as "GMT+20:02".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", minutes / 60, minutes % 60)));
        // At 06:02 local time, the alarm for hour 12 runs and the service stops itself.
        Service noon = run(fire(AlarmService.class, 12), AlarmService.class);
        assertTrue(TestSupport.waitFor(() -> shadowOf(noon).isStoppedBySelf()));
        // Checked only after stopSelf, so the noon service has finished without posting 1100.
        assertNull(shadowOf(notifications).getNotification(1100));
        // The alarm for hour 6 matches the 06:02 clock and posts the daily notification.
        run(fire(AlarmService.class, 6), AlarmService.class);
        assertTrue(TestSupport.waitFor(() -> shadowOf(notifications).getNotification(1100) != null));
        Notification daily = shadowOf(notifications).getNotification(1100);
        assertEquals("Paris, Île-de-France, France", shadowOf(daily).getContentTitle().toString());
        assertTrue(shadowOf(daily).getContentText().toString().contains("°C ("));
    }

    /** Notifications blocked for the app: the toast asks to allow them, nothing is scheduled. */
    @Test
    public void blockedNotificationsShowToast() {
        // Sets the app's post-notification op to MODE_IGNORED for its uid, which the settings
        // screen treats as blocked, as the toast assertion shows.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_POST_NOTIFICATION, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // No temperature toggle here; only the two notification switches, then Done.
        tapDone(R.id.tgNotifi_settings, R.id.tg_notifi_second_settings);
        assertEquals(app.getString(R.string.txt_enable_notification), ShadowToast.getTextOfLatestToast());
        // The refusal schedules no alarm at all, not even a partial set.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /**
     * Toggles are clicked in the given order; nothing is checked until Done has been clicked.
     */
    private void tapDone(int... toggles) {
        for (int id : toggles) {
            settings.findViewById(id).performClick();
        }
        settings.findViewById(R.id.tvDone).performClick();
    }

    /** Fires the scheduled alarm of the service (and hour) and returns the intent it started. */
    private Intent fire(Class<? extends Service> service, int hour) {
        // The first scheduled alarm that matches both service and hour wins.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The PendingIntent's saved intent names the target service and carries the extras.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The -1 default lets hour -1 match an alarm that has no HOUR_OF_DAY extra.
            if (intent.getComponent().getClassName().equals(service.getName()) && intent.getIntExtra("HOUR_OF_DAY", -1) == hour) {
                alarms.fireAlarm(alarm);
                // Firing only records the service start; the intent is returned so run can deliver
                // it.
                return shadowOf(app).getNextStartedService();
            }
        }
        // Fails the test, naming the service and hour that had no alarm.
        throw new AssertionError("no alarm for " + service.getSimpleName() + " " + hour);
    }

    private static <T extends Service> T run(Intent intent, Class<T> service) {
        // Creates the service and delivers the intent once with flags 0 and startId 1. It returns
        // the instance so checks such as isStoppedBySelf can read it.
        return Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
    }

    private static String text(View root, int id) {
        // The cast fails if the id does not name a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
