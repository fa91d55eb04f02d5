/*
 * Drives the main weather screen as a user would under Robolectric. start() goes through the
 * settings screen's Done, stores places and launches MainActivity from the intent Settings
 * started, and loaded() then polls until a page shows a temperature. Every activity built through
 * launch() is kept in started, and tearDown destroys any still alive. Expected text is computed
 * from the forecast cached in LocalDataStore under the place's latitude and longitude strings, so
 * assertions follow whatever data the page itself shows.
 */
package com.weather.weathersam.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.weather.weathersam.MainActivity;
import com.weather.weathersam.Places;
import com.weather.weathersam.R;
import com.weather.weathersam.TestSupport;
import com.weather.weathersam.activities.MyLocationActivity;
import com.weather.weathersam.activities.SettingActivity;
import com.weather.weathersam.adapters.LocationPagerAdapter;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.fragments.WeatherPageFragment;
import com.weather.weathersam.fragments.ListFragment;
import com.weather.weathersam.models.weather.DataDay;
import com.weather.weathersam.models.weather.DataHour;
import com.weather.weathersam.models.weather.WeatherEntity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as a user runs it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Name, latitude and longitude, in that order; save() casts the entries to String and Double
     * by position.
     */
    private static final Object[] LONDON = {"London, England, United Kingdom", 51.5074, -0.1278};
    private static final Object[] TOKYO = {"Tokyo, Japan", 35.6762, 139.6503};
    private static final Object[] OSAKA = {"Osaka, Japan", 34.6937, 135.5023}; // Tokyo's zone, UTC+9
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by launch(), kept so tearDown can destroy those still alive.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before each test builds any activity.
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Destroyed activities are skipped, since driving their lifecycle again would fail; the
        // rest are paused, stopped and destroyed.
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    @Test
    public void settingsDoneOpensMainThenLaterLaunchesRedirect() {
        // ACTION_MAIN stands for a launcher start.
        Activity settings = launch(SettingActivity.class, new Intent(Intent.ACTION_MAIN));
        // Both the temperature and the time-format toggles are flipped before Done.
        settings.findViewById(R.id.tgTemperature_setting).performClick();
        settings.findViewById(R.id.tg_format_time_setting).performClick();
        settings.findViewById(R.id.tvDone).performClick();
        assertTrue(settings.isFinishing());
        // Saved after Done but before MainActivity is built, so the place is among the pager's
        // pages.
        save(LONDON);
        // MainActivity is launched with exactly the intent Settings started.
        MainActivity main = (MainActivity) launch(MainActivity.class, shadowOf(settings).getNextStartedActivity());
        main.getViewPager().setCurrentItem(2); // page 1 is the current location, still undetected
        WeatherPageFragment page = loaded(main, 2);
        assertEquals("C", text(page.getView(), R.id.tvTypeTemperature));
        double dewPoint = cached(LONDON).getCurrently().getDewPoint();
        // The cache holds Fahrenheit, so a dew point of 50 is shown as (50 - 32) * 5 / 9 = 10.
        assertEquals(Math.round((dewPoint - 32) * 5 / 9), Long.parseLong(text(page.getView(), R.id.tvDewPoint)));
        // After the time-format flip, the time-unit label is hidden.
        assertEquals(View.GONE, page.getView().findViewById(R.id.tv_type_time).getVisibility());

        Activity again = launch(SettingActivity.class, new Intent(Intent.ACTION_MAIN));
        // A later launch of Settings finishes at once and redirects to MainActivity.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachSavedLocationShowsItsOwnForecast() {
        MainActivity main = start(LONDON, TOKYO);
        for (int i = 1; i <= 2; i++) {
            Object[] place = i == 1 ? LONDON : TOKYO;
            // Pages 1 and 2 hold the two saved places in the order they were saved.
            main.getViewPager().setCurrentItem(i);
            View view = loaded(main, i).getView();
            assertEquals(place[0], ((TextView) main.findViewById(R.id.tv_title_main)).getText().toString());
            // The cache key is the coordinate as a string, for example "" + 51.5074 gives
            // "51.5074".
            WeatherEntity cached = LocalDataStore.getInstance().getWeatherData(app, "" + place[1], "" + place[2]);
            assertEquals("" + Math.round(cached.getCurrently().getTemperature()), text(view, R.id.tvTemperature));
            // Both the hourly and the daily lists must have rows.
            assertTrue(((RecyclerView) view.findViewById(R.id.rvHour)).getAdapter().getItemCount() > 0);
            assertTrue(((RecyclerView) view.findViewById(R.id.rvDay)).getAdapter().getItemCount() > 0);
        }
    }

    /** Two places in one zone far from UTC: every date and time in the details is the place's, a day's hours its own. */
    @Test
    public void detailScreensShowThePlacesOwnDatesAndHours() {
        // Tokyo takes page 1 and Osaka page 2.
        MainActivity main = start(TOKYO, OSAKA);
        View page = loaded(main, 1).getView();
        page.findViewById(R.id.llMoreHour).performClick();
        // Runs the main looper so the fragment transaction the click queued is committed.
        idle();
        ListView hours = (ListView) main.hourlyFragment.getView().findViewById(R.id.lvHour);
        assertTrue(hours.getAdapter().getCount() > 0);
        for (int i = 0; i < hours.getAdapter().getCount(); i++) {
            long time = ((DataHour) hours.getAdapter().getItem(i)).getTime();
            // Each hourly row shows its date in Tokyo's zone, not in the device's zone.
            assertEquals(localDate(time), text(hours.getAdapter().getView(i, null, hours), R.id.tvDateHourly));
        }
        main.onBackPressed();
        page.findViewById(R.id.llMoreDay).performClick();
        idle();
        ListView days = (ListView) main.dailyFragment.getView().findViewById(R.id.lvDay);
        long today = ((DataDay) days.getAdapter().getItem(0)).getTime();
        // The first daily row shows today's date in the place's zone.
        assertEquals(localDate(today), text(days.getAdapter().getView(0, null, days), R.id.tvTimeHour));
        main.onBackPressed();
        // The back presses leave no detail fragment on the back stack.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        // The hours of tomorrow: its local midnight first, then the same for Osaka, sharing that midnight.
        DataHour tokyoMidnight = firstHourOfDay(main, page, 1);
        // The detail header ends with the date of the day that was tapped.
        assertTrue(text(main.detailFragment.getView(), R.id.tv_hourly_time).endsWith(localDate(tokyoMidnight.getTime())));
        ListView dayHours = (ListView) main.detailFragment.getView().findViewById(R.id.lvHour);
        // The first hour is local midnight, shown in either 24-hour or 12-hour form.
        assertTrue(text(dayHours.getAdapter().getView(0, null, dayHours), R.id.tvTimeHour).matches("00:00|12:00 AM"));
        main.onBackPressed();
        main.getViewPager().setCurrentItem(2);
        DataHour osakaMidnight = firstHourOfDay(main, loaded(main, 2).getView(), 1);
        // Places in the same zone share the same midnight in epoch seconds.
        assertEquals(tokyoMidnight.getTime(), osakaMidnight.getTime());
        DataHour osakaForecast = cached(OSAKA).getHourly().getData().stream()
                .filter(h -> h.getTime() == osakaMidnight.getTime()).findFirst().get();
        // Osaka's row must carry Osaka's own cached value, not Tokyo's; 1e-9 is the tolerance for
        // the double compare.
        assertEquals(osakaForecast.getTemperature(), osakaMidnight.getTemperature(), 1e-9);
    }

    @Test
    public void drawerUnitToggleRedrawsThePage() {
        MainActivity main = start(LONDON);
        View page = loaded(main, 0).getView();
        double fahrenheit = cached(LONDON).getCurrently().getTemperature();
        double dewPoint = cached(LONDON).getCurrently().getDewPoint();
        // Fahrenheit is the unit before any toggle.
        assertEquals("F", text(page, R.id.tvTypeTemperature));
        assertEquals(Math.round(dewPoint), Long.parseLong(text(page, R.id.tvDewPoint)));
        main.findViewById(R.id.tgTemperature).performClick();
        assertEquals("C", text(page, R.id.tvTypeTemperature));
        // For example, 68 °F is shown as (68 - 32) * 5 / 9 = 20.
        assertEquals(Math.round((fahrenheit - 32) * 5 / 9), Long.parseLong(text(page, R.id.tvTemperature)));
        assertEquals(Math.round((dewPoint - 32) * 5 / 9), Long.parseLong(text(page, R.id.tvDewPoint)));
        String unit = text(page, R.id.tvSpeed);
        main.findViewById(R.id.tgDistance).performClick();
        // Toggling distance changes the shown speed text, whatever its unit.
        assertNotEquals(unit, text(page, R.id.tvSpeed));
    }

    @Test
    public void pullToRefreshReloadsOnlyAnOlderForecast() {
        MainActivity main = start(LONDON);
        WeatherPageFragment page = loaded(main, 0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.getView().findViewById(R.id.swipe_refresh_layout);
        long loadedAt = cached(LONDON).getUpdatedTime();
        page.onRefresh(); // under five minutes old: the cache answers, no request
        assertFalse(swipe.isRefreshing());

        WeatherEntity old = cached(LONDON);
        // Backdated by 6 * 60 * 1000 = 360000 ms, past the five-minute age below which the cache
        // answers.
        old.setUpdatedTime(loadedAt - 6 * 60 * 1000);
        // Written back under the same key, so the refresh sees the older time.
        LocalDataStore.getInstance().saveWeatherData(app, "" + LONDON[1], "" + LONDON[2], old);
        page.onRefresh();
        // Passes once a fetch stores a time no older than the first load and the spinner has
        // stopped.
        assertTrue(TestSupport.waitFor(() -> cached(LONDON).getUpdatedTime() >= loadedAt && !swipe.isRefreshing()));
    }

    @Test
    public void offlineShowsNetworkMessageAndReloadsWhenBackOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be brought back later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = start(LONDON);
        idle();
        assertEquals(app.getString(R.string.network_not_found), ShadowToast.getTextOfLatestToast());
        // With no data, the temperature text stays empty.
        assertEquals("", text(page(main, 0).getView(), R.id.tvTemperature));

        shadowOf(cm).setActiveNetworkInfo(online);
        // The connectivity broadcast is what makes the page reload; loaded() then waits for a
        // temperature.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        loaded(main, 0);
    }

    @Test
    public void exitDialogExitsAndRemembersItsCheckbox() {
        MainActivity main = start();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ticking the box is remembered, so the next launch exits without asking.
        dialog.findViewById(R.id.cb_exit_app).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(main::isFinishing));

        MainActivity next = (MainActivity) launch(MainActivity.class, new Intent(app, MainActivity.class));
        // Reset so that a null latest dialog proves no dialog was shown.
        ShadowDialog.reset();
        next.onBackPressed();
        assertTrue(TestSupport.waitFor(next::isFinishing));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void proPromptShowsOnTheThirdLaunch() {
        // start() is the first launch and the line below is the second; no prompt may appear
        // before the third.
        start();
        launch(MainActivity.class, new Intent(app, MainActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity third = (MainActivity) launch(MainActivity.class, new Intent(app, MainActivity.class));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.title_pro_version), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button opens the market address given in the assertion.
        assertEquals("market://details?id=com.limatepro.weather", shadowOf(third).getNextStartedActivity().getDataString());
    }

    @Test
    public void drawerAlarmAndNotificationTogglesScheduleAndCancel() {
        MainActivity main = start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        main.findViewById(R.id.tg_alarm).performClick();
        // Turning on the drawer alarm toggle schedules three alarms; the next click turns them off
        // again.
        assertEquals(3, alarms.getScheduledAlarms().size());
        main.findViewById(R.id.tg_alarm).performClick();
        main.findViewById(R.id.tg_notifi_ongoing).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // A single repeating alarm every 30 * 60 * 1000 = 1800000 ms.
        assertEquals(30 * 60 * 1000, alarms.getNextScheduledAlarm().interval);
        main.findViewById(R.id.tg_notifi_ongoing).performClick();
        // Turning it off leaves no alarm scheduled.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void drawerRowsStartTheirScreens() {
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.ShareActivity";
        // Registers one activity answering a plain-text ACTION_SEND, so the share row has a target
        // to offer.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        MainActivity main = start(LONDON, TOKYO);
        main.findViewById(R.id.tv_menu_main).performClick();
        // The drawer slides open over the frames its window draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Twenty draws, 50 ms of looper time apart, let the drawer's opening run for one second.
        for (int frame = 0; frame < 20; frame++) {
            main.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Opening the drawer records that the user has learned it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("navigation_drawer_learned", false));
        main.findViewById(R.id.llShare).performClick();
        // Share goes through a chooser, not straight to one app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.llRate).performClick();
        assertEquals("market://details?id=com.weather.weathersam", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.llMoreApp).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://developer"));

        main.getViewPager().setCurrentItem(2);
        main.findViewById(R.id.llHome).performClick();
        // From page 2, the Home row returns to page 1.
        assertEquals(1, main.getViewPager().getCurrentItem());
        main.findViewById(R.id.llLocation).performClick();
        assertEquals(MyLocationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private Activity launch(Class<? extends Activity> type, Intent intent) {
        // visible() attaches the window, so views are measured and can be drawn.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup().visible();
        started.add(c);
        return c.get();
    }

    /** Settings Done, current location off (as the My Locations toggle stores it), then the search screen's adds. */
    private MainActivity start(Object[]... places) {
        // With no arguments this only passes Settings and stores no place.
        Activity settings = launch(SettingActivity.class, new Intent(Intent.ACTION_MAIN));
        settings.findViewById(R.id.tvDone).performClick();
        // Written after Done, as the My Locations toggle would store it.
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", false, app);
        for (Object[] place : places) {
            save(place);
        }
        // MainActivity is launched from the intent Settings started at Done.
        return (MainActivity) launch(MainActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    private static void save(Object[] place) {
        // The casts throw if a place array is not name, latitude, longitude.
        Places.save((String) place[0], (Double) place[1], (Double) place[2]);
    }

    private WeatherEntity cached(Object[] place) {
        // The key is built the same way as in the tests, from "" + the Double.
        return LocalDataStore.getInstance().getWeatherData(app, "" + place[1], "" + place[2]);
    }

    /** The app's medium date, in Tokyo's and Osaka's zone, for a time in seconds. */
    private static String localDate(long seconds) {
        // forStyle("M-") is a medium date with no time; the seconds are turned into milliseconds
        // for Joda.
        return DateTimeFormat.forStyle("M-").withLocale(Locale.getDefault())
                .print(new DateTime(seconds * 1000L, DateTimeZone.forID("Asia/Tokyo")));
    }

    /** Taps the name of the page's day; the first of that day's hours, once they show. */
    private static DataHour firstHourOfDay(MainActivity main, View page, int day) {
        // Kept so the wait below can tell when a new detail fragment has replaced it.
        ListFragment before = main.detailFragment;
        RecyclerView days = (RecyclerView) page.findViewById(R.id.rvDay);
        // findViewHolderForAdapterPosition is null when the row is not laid out, so the tapped day
        // must be on screen.
        days.findViewHolderForAdapterPosition(day).itemView.findViewById(R.id.tvDayItemCon).performClick();
        // Waits until a new detail fragment has its view and at least one hourly row.
        assertTrue(TestSupport.waitFor(() -> main.detailFragment != before && main.detailFragment.getView() != null
                && rows(main.detailFragment.getView(), R.id.lvHour) > 0));
        return (DataHour) ((ListView) main.detailFragment.getView().findViewById(R.id.lvHour)).getAdapter().getItem(0);
    }

    private static WeatherPageFragment page(MainActivity main, int position) {
        return (WeatherPageFragment) ((LocationPagerAdapter) main.getViewPager().getAdapter()).getItem(position);
    }

    private static WeatherPageFragment loaded(MainActivity main, int position) {
        WeatherPageFragment page = page(main, position);
        // Returns only once the page's view exists and its temperature text is non-empty.
        assertTrue(TestSupport.waitFor(() -> page.getView() != null && text(page.getView(), R.id.tvTemperature).length() > 0));
        return page;
    }

    private static void idle() {
        // Runs every task already due on the main looper, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(View root, int list) {
        return ((ListView) root.findViewById(list)).getAdapter().getCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
