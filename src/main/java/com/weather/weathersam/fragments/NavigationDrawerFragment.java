/*
 * Navigation drawer fragment that holds the app's menu rows and the settings toggles for units,
 * time format, lock screen, daily alarms and the ongoing notification. initViews loads the toggle
 * states either from separate preference keys or from a stored Settings object, depending on
 * KEY_REMEMBER. Only after that does it attach the toggle listeners, so loading does not trigger
 * them. The package-private helpers start the lock-screen service, schedule or cancel repeating
 * alarms and refresh widgets. setUp fills the static drawer layout, view and toggle, and row
 * clicks report positions to the host through PositionListener.
 */
package com.weather.weathersam.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.weather.weathersam.MainActivity;
import com.weather.weathersam.R;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.Settings;
import com.weather.weathersam.service.AlarmService;
import com.weather.weathersam.service.NotificationService;
import com.weather.weathersam.service.ServiceLockScreen;
import com.weather.weathersam.util.AppLinkHelper;
import com.weather.weathersam.util.AppOpsChecker;
import com.weather.weathersam.util.PermissionHelper;
import com.weather.weathersam.weather.LockScreenListener;
import com.weather.weathersam.widgets.WidgetProvider;

import java.lang.reflect.Type;
import java.util.Calendar;

public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener,
        LockScreenListener {
    private String storedTag;
    /**
     * Starts at 1, the home row; saved in onSaveInstanceState and restored in onCreate.
     */
    private int selectedPosition = 1;
    /**
     * Read from navigation_drawer_learned in the default preferences in onCreate; false when
     * unset.
     */
    boolean drawerLearned;
    AppOpsChecker notificationChecker;
    /**
     * Static, so the drawer view and layout set by setUp are shared by every instance and outlive
     * any one of them.
     */
    public static View drawerView;
    private PositionListener callbacks;
    static ActionBarDrawerToggle drawerToggle;
    public static DrawerLayout drawerLayout;
    private View rootView;
    LockScreenListener screenListener;
    ToggleButton lockScreenToggle, alarmToggle, notificationToggle;
    private ToggleButton temperatureToggle, distanceToggle, timeFormatToggle;
    /**
     * Raised in onResume when restoring the lock-screen toggle will actually change it.
     */
    boolean skipLockScreenChange = false;

    public void setScreenListener(LockScreenListener screenListener) {
        this.screenListener = screenListener;
    }

    private MainActivity mainActivity;

    @Override
    public void onResume() {
        super.onResume();
        // CompoundButton.setChecked fires its listener only on a real change, so the flag is
        // raised only when the toggle differs from the stored value. For example, toggle off and
        // stored true gives true, and the setChecked below then fires exactly one callback to
        // ignore. Equal states leave the flag false, so no later user change is skipped.
        skipLockScreenChange = lockScreenToggle.isChecked() != PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getActivity());

        alarmToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", getActivity())));
        notificationToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", getActivity()));
        // Set after the flag above, so the flag is already in place when the change callback runs.
        lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getActivity()));
    }

    /**
     * Created with the fragment, registered in onCreate and unregistered in onDestroy; these two
     * calls must stay paired.
     */
    private BroadcastReceiver unlockReceiver = new UnlockReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getContext here is BaseFragment's override, so the checker gets the activity that
        // BaseActivity reports as current.
        notificationChecker = new AppOpsChecker(getContext());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        drawerLearned = sp.getBoolean("navigation_drawer_learned", false);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
        }

        // The cast needs the host to be a MainActivity. It is kept so onDestroy unregisters from
        // the same activity it registered with.
        this.mainActivity = (MainActivity) getActivity();
        mainActivity.registerReceiver(unlockReceiver, new IntentFilter("com.weather.weathersam.unlock"));
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        mainActivity.unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        setHasOptionsMenu(true);
        initViews();
        // Registers this fragment with the activity after initViews, so the toggles already exist
        // when the activity can call back.
        mainActivity.setCallback(this);

        return rootView;
    }

    public void initViews() {
        TextView tvVersion = rootView.findViewById(R.id.tv_version);
        // Any failure reading the package info is ignored, which leaves the version text as set in
        // the layout.
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(), 0);
            String version = pInfo.versionName;
            tvVersion.setText(getResources().getString(R.string.app_version) + " " + version);
        } catch (Exception e) {
        }

        LinearLayout nav_navigation = (LinearLayout) rootView
                .findViewById(R.id.llNavigation);
        LinearLayout nav_home = (LinearLayout) rootView
                .findViewById(R.id.llHome);
        LinearLayout nav_share = (LinearLayout) rootView
                .findViewById(R.id.llShare);
        LinearLayout nav_rate = (LinearLayout) rootView
                .findViewById(R.id.llRate);
        LinearLayout nav_fbm = (LinearLayout) rootView
                .findViewById(R.id.llMoreApp);
        LinearLayout nav_location = (LinearLayout) rootView
                .findViewById(R.id.llLocation);
        LinearLayout nav_buy = rootView.findViewById(R.id.llRemoveAds);
        LinearLayout weatherRadar = rootView.findViewById(R.id.llWeatherRadar);
        temperatureToggle = rootView.findViewById(R.id.tgTemperature);
        distanceToggle = rootView.findViewById(R.id.tgDistance);
        timeFormatToggle = rootView.findViewById(R.id.tg_time_format_menu);
        lockScreenToggle = rootView.findViewById(R.id.tg_lock_screen);
        alarmToggle = rootView.findViewById(R.id.tg_alarm);
        notificationToggle = rootView.findViewById(R.id.tg_notifi_ongoing);

        nav_location.setOnClickListener(this);
        nav_navigation.setOnClickListener(this);
        nav_home.setOnClickListener(this);
        nav_share.setOnClickListener(this);
        nav_rate.setOnClickListener(this);
        nav_fbm.setOnClickListener(this);
        nav_buy.setOnClickListener(this);
        weatherRadar.setOnClickListener(this);

        // Settings are stored as JSON under KEY_SETTINGS; a missing or unreadable entry gives
        // null, and a default Settings is used instead.
        SettingsTypeHolder setHolder = new SettingsTypeHolder(this);
        Type stringStringMap = setHolder.getType();
        Settings settings = (Settings) PreferenceHelper.getObjectSPR("KEY_SETTINGS", stringStringMap, getContext());
        if (settings == null) settings = new Settings();
        // An unset KEY_REMEMBER reads as "fail" and so as false, which selects the Settings-object
        // branch below.
        boolean isRemember = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_REMEMBER", getActivity()));
        // The daily-alarm toggle can be tapped only while notifications are enabled. The ongoing
        // toggle's state set here is overwritten by both branches below.
        if (notificationChecker.isNotificationEnabled()) {
            alarmToggle.setClickable(true);
            notificationToggle.setChecked(true);
        } else {
            alarmToggle.setClickable(false);
            notificationToggle.setChecked(false);
        }

        // With remember on, each toggle takes its own stored key. Lock screen and ongoing
        // notification come from the per-key boolean files; the rest come from string flags.
        if (isRemember) {
            timeFormatToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", getActivity())));
            temperatureToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", getActivity())));
            distanceToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", getActivity())));
            alarmToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", getActivity())));
            notificationToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", getActivity()));
            lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getActivity()));
        } else {
            timeFormatToggle.setChecked(settings.isTimeFormat);
            temperatureToggle.setChecked(settings.isTemperature);
            distanceToggle.setChecked(settings.isDistance);
            alarmToggle.setChecked(settings.isDailyNotification);
            notificationToggle.setChecked(settings.isOngoingNotification);
            lockScreenToggle.setChecked(settings.isLockScreen);
        }
        // Listeners are attached only after every setChecked above, so loading the states saves no
        // preferences, schedules no alarms and starts no services.
        temperatureToggle.setOnCheckedChangeListener(new TemperatureToggleListener(this, isRemember));

        distanceToggle.setOnCheckedChangeListener(new DistanceToggleListener(this, isRemember));
        timeFormatToggle.setOnCheckedChangeListener(new RememberedTimeFormatListener(this, isRemember));
        lockScreenToggle.setOnTouchListener(new TouchFlagListener(this));
        lockScreenToggle.setOnCheckedChangeListener(new LockScreenSwitchListener(this));
        alarmToggle.setOnCheckedChangeListener(new NotificationSwitchListener(this));
        notificationToggle.setOnCheckedChangeListener(new OngoingNotificationSwitchListener(this));

    }

    /**
     * Starts ServiceLockScreen, then asks for phone-state permission only if it has not been
     * granted yet.
     */
    final void enableLockScreen() {
        Toast.makeText(getContext(), R.string.msg_lock_screen_on, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(getActivity(), ServiceLockScreen.class);
        getActivity().startService(intent);
        if (!PermissionHelper.getInstance().hasPhoneStatePermission(getContext())) {
            PermissionHelper.getInstance().requestPhoneStatePermission(getContext());
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose either to turn the lock screen off
     * or to keep it; each choice has its own listener.
     */
    final void confirmLockScreenOff() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(R.string.txt_off_lock_screen);
        alertDialog.setPositiveButton(getString(R.string.txt_turn_off), new TurnOffLockScreenListener2(this));
        alertDialog.setNegativeButton(getString(R.string.txt_keep), new KeepLockScreenListener2(this));
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Handles the case where setUp has not run yet and the static layout is still null.
     */
    private void closeDrawer() {
        if (drawerLayout != null) drawerLayout.closeDrawer(drawerView);
    }

    /**
     * Tells every placed WidgetProvider instance that the collection behind adapter_view_flipper
     * has changed, so each widget reloads its data. With no widgets placed, the id array is empty.
     */
    final void refreshWidget() {
        AppWidgetManager gm = AppWidgetManager.getInstance(getContext());
        int[] ids = gm.getAppWidgetIds(new ComponentName(getContext(), WidgetProvider.class));
        gm.notifyAppWidgetViewDataChanged(ids, R.id.adapter_view_flipper);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llLocation:
                closeDrawer();
                // Locks the drawer closed before switching to position 0, so it cannot be swiped
                // open until the lock mode is changed again.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                selectItem(0, true);
                break;
            case R.id.llHome:
                selectItem(1, true);
                closeDrawer();
                break;
            case R.id.llWeatherRadar:
                closeDrawer();
                // Only a MainActivity context can open the radar; for any other context the click
                // just closes the drawer.
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).openRadar();
                }
                break;
            case R.id.llRemoveAds:
                closeDrawer();
                AppLinkHelper.openOtherAppInStore(getContext());
                break;
            case R.id.llRate:
                closeDrawer();
                AppLinkHelper.openAppInStore(getContext());
                break;
            case R.id.llMoreApp:
                closeDrawer();
                AppLinkHelper.openDeveloperPage(getContext());
                break;
            case R.id.llShare:
                closeDrawer();
                AppLinkHelper.shareApp(getActivity());
                break;
        }
    }

    /**
     * Must run before closeDrawer or selectItem can close anything. It stores the static drawer
     * view and layout, adds a new toggle as a drawer listener, and posts DrawerOpenRunnable to the
     * layout's message queue so it runs after the current work.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new DrawerToggleAdapter(this, getActivity(), drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(drawerToggle);
        this.drawerLayout.post(new DrawerOpenRunnable(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement PositionListener; any other activity fails here with a
        // ClassCastException.
        try {
            callbacks = (PositionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selectItem stops reporting once the fragment has left its activity.
        callbacks = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles its own button first; other items go to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Records the position for instance state, closes the drawer when asked and a layout exists,
     * and reports to the host only while attached. For example, the home row calls selectItem(1,
     * true).
     */
    public void selectItem(int position, boolean shouldClose) {
        selectedPosition = position;
        if (drawerLayout != null && shouldClose) {
            drawerLayout.closeDrawer(drawerView);
        }
        if (callbacks != null) {
            callbacks.onPositionChanged(position);
        }
    }

    @Override
    public void onLockScreenUpdate(boolean lockScreenOn, String source) {
        // May fire the lock-screen toggle's listener if the state changes; the source passed in is
        // kept in storedTag.
        lockScreenToggle.setChecked(lockScreenOn);
        storedTag = source;
    }

    @Override
    public void onDistanceUnitChanged() {
        super.onDistanceUnitChanged();
        // Re-reads the stored flag so this toggle follows changes made elsewhere; setChecked with
        // the same value fires no listener.
        distanceToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", getActivity())));
    }

    @Override
    public void onTemperatureChanged() {
        super.onTemperatureChanged();
        temperatureToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", getActivity())));
    }

    @Override
    public void onTimeFormatChanged() {
        super.onTimeFormatChanged();
        timeFormatToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", getActivity())));
    }

    final void scheduleNotification() {
        Intent intent = new Intent(getActivity(), NotificationService.class);
        // schedule task to push notification every 30 mins
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.
                ALARM_SERVICE);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
        // NotificationService before the alarm is set.
        PendingIntent pendingIntent = PendingIntent.getService(getActivity(), 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // Repeats every 30 minutes, starting now. The service is also started directly below.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTime, AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
        Intent notification = new Intent(getActivity(), NotificationService.class);
        getActivity().startService(notification);
    }

    final void cancelNotification() {
        Intent intent = new Intent(getActivity(), NotificationService.class);
        // cancel notification alarm manager
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.
                ALARM_SERVICE);
        // Built with the same target and request code 0 as in scheduleNotification, so the alarm
        // manager matches that alarm and cancels it.
        PendingIntent pendingIntent = PendingIntent.getService(getActivity(), 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
        // Also removes the notification currently posted with id 1122.
        NotificationManagerCompat.from(getContext()).cancel(1122);
    }

    /**
     * Cancels first so a repeated call starts from a clean state. The three daily slots are 06:00,
     * 12:00 and 18:00, with request codes 111, 112 and 113.
     */
    final void scheduleAlarms() {
        cancelAlarms();
        scheduleAlarm(111, 6, 0, 0);
        scheduleAlarm(112, 12, 0, 0);
        scheduleAlarm(113, 18, 0, 0);
    }

    private void scheduleAlarm(int code, int hour, int minute, int second) {
        Intent intent = new Intent(getActivity(), AlarmService.class);
        // The hour extra goes with each alarm so AlarmService can tell the slots apart. Extras
        // play no part in pending-intent matching; the distinct request code is what keeps the
        // three alarms separate.
        intent.putExtra("HOUR_OF_DAY", hour);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(getActivity(),
                code, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The trigger is today at the given hour, and milliseconds keep their current value.
        // Called at 14:00, the 06:00 and 12:00 slots are already past, so they start tomorrow and
        // then fire daily.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Must use the same request codes 111 to 113 as scheduleAlarm, since the codes are what tell
     * the three pending intents apart.
     */
    final void cancelAlarms() {
        Intent intent = new Intent(getActivity(), AlarmService.class);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent1 = PendingIntent.getService(getActivity(),
                111, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntent2 = PendingIntent.getService(getActivity(),
                112, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntent3 = PendingIntent.getService(getActivity(),
                113, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent1);
        alarmManager.cancel(pendingIntent2);
        alarmManager.cancel(pendingIntent3);
    }
}
