/*
 * Exercises the lock screen under Robolectric by switching it on and off the ways a user can, then
 * replaying screen-on and inspecting the windows the window-manager shadow holds. A switch can be
 * the home icon, the drawer toggle, the settings screen, a boot broadcast or the lock window's own
 * dialog. The helpers build on each other: started() drains the shadow's queue of started services
 * up to a given class, and screenOn() broadcasts ACTION_SCREEN_ON and builds whatever LockScreen
 * that started. lockWindow() picks the added view that holds the lock pager, and laidOut() sizes
 * it so taps, widths and drawing work. Before each test, setUp stores an address, turns current
 * location on and writes the temperature key.
 */
package com.weather.weathersam.lock;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weather.weathersam.MainActivity;
import com.weather.weathersam.Places;
import com.weather.weathersam.R;
import com.weather.weathersam.TestSupport;
import com.weather.weathersam.activities.SettingActivity;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.weather.Currently;
import com.weather.weathersam.service.LockScreen;
import com.weather.weathersam.service.ServiceLockScreen;
import com.weather.weathersam.service.WidgetService;
import com.weather.weathersam.widgets.WidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the lock screen, turned on and off as a user does, shown on screen-on. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * The same pair saves the address in setUp and keys every LocalDataStore lookup below, so the
     * two must stay equal.
     */
    private static final double LAT = 51.5074, LNG = -0.1278; // London in the stand-in gazetteer
    /**
     * Shared by preferences, shadows and helpers; the shadows read below are looked up through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs first in every test, before any preference is written or any activity or service is
        // built.
        TestSupport.server();
        // Overlay permission is granted by default; the permission test withdraws it again itself.
        ShadowSettings.setCanDrawOverlays(true);
        // What the current-location job leaves behind; °F keeps the shown number unpadded.
        PreferenceHelper.saveObjectSPR(Places.address("London, UK", LAT, LNG), "KEY_OBJECT_ADDRESS", app);
        // Tests that need no place, or only a saved place, set this back to false after setUp.
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, app);
        // Stored as the string "true", not as a boolean preference.
        PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "true", app);
    }

    @Test
    public void homeIconTurnsItOnAndScreenOnShowsTheWeatherUntilUnlocked() throws Exception {
        // setup() runs create, start and resume, so the icon exists and can take a click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_lock_home).performClick();
        // The click must start ServiceLockScreen; started() also consumes the entries it skips on
        // the way.
        assertNotNull(started(ServiceLockScreen.class));
        // The shadow only records the start, so the service is built here to run its onCreate
        // before screen-on is replayed.
        Robolectric.buildService(ServiceLockScreen.class).create();

        assertNotNull(screenOn());
        assertNotNull(lockWindow());
        // Polls until the forecast for LAT/LNG is cached; the text checks below are computed from
        // that cached entry.
        assertTrue(TestSupport.waitFor(() ->
                LocalDataStore.getInstance().getWeatherData(app, LAT, LNG) != null));
        // Layout is needed before the bar's width is read and before the background is drawn.
        View lock = laidOut(lockWindow());
        Currently now = LocalDataStore.getInstance().getWeatherData(app, LAT, LNG).getCurrently();
        // The shown temperature is the rounded value, for example 59.6 becomes "60".
        assertEquals(Math.round(now.getTemperature()) + "", text(lock, R.id.tv_temperature_lock));
        assertEquals(now.getSummary(), text(lock, R.id.tv_summary_lock));
        assertTrue(text(lock, R.id.tv_time_hour_lock).matches("\\d\\d:\\d\\d"));
        // The background slowly pans and zooms: each frame draws it another way.
        ImageView background = (ImageView) lock.findViewById(R.id.iv_bg_lock_screen);
        // Each frame() call sleeps 50 ms and draws again, so two calls in a row should leave two
        // different image matrices.
        assertNotEquals(frame(background), frame(background));

        View bar = lock.findViewById(R.id.iv_unlock);
        // A swipe from x = 1 to the bar's right edge, where the finger is then lifted.
        int[] xs = {1, bar.getWidth(), bar.getWidth()};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // obtain(downTime 0, eventTime i, action, x, y 1, metaState 0) gives event times 0, 1
            // and 2 for down, move and up.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], xs[i], 1, 0));
        }
        // A full swipe across the bar removes the lock window.
        assertNull(lockWindow());
        // Its zero-size touch overlay window goes too.
        assertTrue(windows().stream().noneMatch(view -> view.getClass() == View.class));
    }

    /** No place to show: the spinner stops. Opening the app from it ends the service. */
    @Test
    public void withNoPlaceTheSpinnerStopsAndOpeningTheAppEndsTheService() {
        // With current location off and no place saved, the lock screen has nothing to load.
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", false, app);
        // Marks the lock as already on, so the service reacts to screen-on with no UI step before
        // it.
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, app);
        Robolectric.buildService(ServiceLockScreen.class).create();
        LockScreen lock = screenOn();
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) lockWindow().findViewById(R.id.swipe_refresh_lock_screen);
        assertFalse(spinner.isRefreshing());

        // onChange is called on the LockScreen instance itself; the two checks below are what it
        // must cause.
        lock.onChange();
        assertNull(lockWindow());
        // isStoppedBySelf is true only if the service stopped itself rather than being stopped
        // from outside.
        assertTrue(shadowOf(lock).isStoppedBySelf());
    }

    @Test
    public void drawerToggleTurnsItOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View toggle = main.findViewById(R.id.tg_lock_screen);
        // A touch-down is delivered first and the click after it, as a finger would do.
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toggle.performClick();
        assertNotNull(started(ServiceLockScreen.class));
        // Besides starting the service, the toggle must persist KEY_LOCK_SCREEN as true.
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
    }

    @Test
    public void settingsScreenAndBootStartTheService() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Toggling alone is not checked; the start is asserted only after Done.
        settings.findViewById(R.id.tgLock_settings).performClick();
        settings.findViewById(R.id.tvDone).performClick();
        assertNotNull(started(ServiceLockScreen.class));

        // The manifest's boot receiver, run as Android runs it.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
        // The first receiver the package answers ACTION_BOOT_COMPLETED with; get(0) throws if the
        // manifest declares none.
        String receiver = app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, boot);
        // The start seen at the Done step was consumed above, so this must be a new start caused
        // by the boot receiver.
        assertNotNull(started(ServiceLockScreen.class));
    }

    @Test
    public void withoutOverlayPermissionOnlyTheRequestShows() {
        // Withdrawn for this test only; setUp grants it again for the next one.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_lock_home).performClick();
        // Without the permission, the click opens the system overlay-permission screen instead.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(main).getNextStartedActivity().getAction());
        // No service start was queued at all.
        assertNull(started(ServiceLockScreen.class));

        // Turned on earlier, permission withdrawn since: the window asks again and adds nothing.
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, app);
        Robolectric.buildService(ServiceLockScreen.class).create();
        assertNotNull(screenOn());
        // This request goes through the application context, so it is read from the app's shadow,
        // not the activity's.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(app).getNextStartedActivity().getAction());
        assertNull(lockWindow());
    }

    @Test
    public void turningOffAsksFirstThenScreenOnShowsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_lock_home).performClick();
        // Built with the intent that was actually started, so the service sees the same extras a
        // real start would pass.
        ServiceController<ServiceLockScreen> service =
                Robolectric.buildService(ServiceLockScreen.class, started(ServiceLockScreen.class)).create();

        // A second click on the same icon, with the lock now on, asks for confirmation before
        // turning it off.
        main.findViewById(R.id.iv_lock_home).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The preference stays true until the positive button confirms.
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition holds at once; the call is there only for the work waitFor runs before it
        // checks.
        TestSupport.waitFor(() -> true);
        assertEquals(ServiceLockScreen.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // With the service destroyed, the screen-on below must start no LockScreen and add no
        // window.
        service.destroy();
        assertNull(screenOn());
        assertNull(lockWindow());
    }

    /** The lock window's settings dialog: daily alarms on and off, the lock off, then Done. */
    @Test
    public void settingsDialogSetsAlarmsAndTurnsTheLockOff() {
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, app);
        Robolectric.buildService(ServiceLockScreen.class).create();
        assertNotNull(screenOn());
        View lock = laidOut(lockWindow());
        lock.findViewById(R.id.iv_setting_lock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's window must be a system-alert type so it can appear over the lock window.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, dialog.getWindow().getAttributes().type);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The first click schedules the daily alarms; each one's PendingIntent carries an
        // HOUR_OF_DAY extra, read as -1 when absent.
        dialog.findViewById(R.id.tg_notifi_screen_menu).performClick();
        // A TreeSet sorts and drops repeats, so the string is "[6, 12, 18]" whatever the
        // scheduling order.
        Set<Integer> hours = new TreeSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            hours.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("HOUR_OF_DAY", -1));
        }
        assertEquals("[6, 12, 18]", hours.toString());
        dialog.findViewById(R.id.tg_notifi_screen_menu).performClick();
        // The second click on the same toggle cancels every alarm it set.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Drains every stop queued so far, so the next read sees only the stop caused by the lock
        // toggle.
        while (shadowOf(app).getNextStoppedService() != null) {
            // the LockScreen restart on screen-on
        }
        dialog.findViewById(R.id.tg_lock_screen_menu).performClick();
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
        // Switching the lock off in the dialog stops ServiceLockScreen.
        assertEquals(ServiceLockScreen.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        dialog.findViewById(R.id.tvDoneLock).performClick();
        assertFalse(dialog.isShowing());
        assertNull(lockWindow());
        // Done must also have broadcast the app's unlock action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.weather.weathersam.unlock".equals(i.getAction())));
    }

    /** Left with Home, the app comes back from the lock screen's open-app icon. */
    @Test
    public void openAppIconBringsBackTheMainScreenLeftWithHome() {
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, app);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing and stopping leaves MainActivity in the background, as pressing Home does.
        main.pause().stop();
        Robolectric.buildService(ServiceLockScreen.class).create();
        assertNotNull(screenOn());
        // Cleared so the next started activity read can only come from the icon's click.
        shadowOf(app).clearNextStartedActivities();
        laidOut(lockWindow()).findViewById(R.id.iv_camera_lock).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The backgrounded instance is finished, not kept under the new one.
        assertTrue(main.get().isFinishing());
        assertNull(lockWindow());
    }

    /** A saved place whose forecast the widget fetched first: the lock screen shows it under its name. */
    @Test
    public void lockScreenNamesTheSavedPlaceTheWidgetFetched() {
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", false, app);
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, app);
        // Current location is off above, so this saved place is the only one the lock screen can
        // show.
        Places.save("Buenos Aires, Argentina", -34.6037, -58.3816);
        // A widget must exist for WidgetService to fetch a forecast for it.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget_weather);
        // startCommand(flags 0, startId 1) runs the widget's fetch, which fills the cache the lock
        // screen then reads.
        Robolectric.buildService(WidgetService.class, started(WidgetService.class)).create().startCommand(0, 1);
        assertTrue(TestSupport.waitFor(() ->
                LocalDataStore.getInstance().getWeatherData(app, -34.6037, -58.3816) != null));
        Robolectric.buildService(ServiceLockScreen.class).create();
        assertNotNull(screenOn());
        // The name shown is the saved place's name, not the current-location address stored in
        // setUp.
        assertEquals("Buenos Aires, Argentina", text(laidOut(lockWindow()), R.id.tv_name_lock));
    }

    /** The next started service of that class, others skipped; null if none. */
    private Intent started(Class<?> type) {
        // Each call consumes queue entries, so a later call sees only starts made after the match;
        // entries of other classes are dropped, not put back.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Screen-on as Android delivers it; runs the LockScreen it starts, if any. */
    private LockScreen screenOn() {
        // Delivered to every receiver registered for screen-on, as the system would deliver it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestSupport.waitFor(() -> true);
        Intent intent = started(LockScreen.class);
        // Null when nothing started, which lets tests assert that screen-on showed nothing.
        return intent == null ? null : Robolectric.buildService(LockScreen.class, intent).create().get();
    }

    private List<View> windows() {
        // The shadow's list holds every view added through the window manager and not yet removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View lockWindow() {
        for (View view : windows()) {
            // The lock window is recognised by containing the lock pager; the first such view
            // wins.
            if (view.findViewById(R.id.viewpager_lock_screen) != null) {
                return view;
            }
        }
        return null;
    }

    private static View laidOut(View window) {
        // Exact 480 by 800 measure specs give every child a real size, so widths and hit tests are
        // non-zero.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        return window;
    }

    /** Draws the view as its window would, a little later each time; the image's placement then. */
    private static Matrix frame(ImageView view) throws InterruptedException {
        // The wait lets animation time move on, so successive frames differ.
        Thread.sleep(50);
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // new Matrix copies the placement, so a later draw cannot change the value being compared.
        return new Matrix(view.getImageMatrix());
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView, which fails the calling test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
