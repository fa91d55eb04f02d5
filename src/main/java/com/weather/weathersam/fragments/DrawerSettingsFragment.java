/*
 * Drives the navigation drawer panel: it shows the app version, turns row taps into PageType
 * choices for a DrawerListener or opens store and share pages, and keeps the settings toggles in
 * step with preferences. onCreate builds the notification checker before onCreateView inflates the
 * layout and calls initViews, which restores every toggle and only then attaches the listeners.
 * Those listeners reach back through package-visible fields and the final helper methods, which
 * schedule or cancel AlarmManager jobs for NotificationService and AlarmService, start the lock
 * screen service and refresh widgets. The unlock receiver is registered per view and unregistered
 * in onDestroy.
 */
package com.weather.weathersam.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.utility.UtilsLib;
import com.weather.weathersam.R;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.Settings;
import com.weather.weathersam.service.AlarmService;
import com.weather.weathersam.service.NotificationService;
import com.weather.weathersam.service.ServiceLockScreen;
import com.weather.weathersam.util.AppLinkHelper;
import com.weather.weathersam.util.AppOpsChecker;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.util.PageType;
import com.weather.weathersam.util.PermissionHelper;
import com.weather.weathersam.widgets.WidgetProvider;

import java.util.Calendar;

/**
 * Implements OnClickListener itself, so one onClick handles every drawer row by its view id.
 */
public class DrawerSettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Optional; while it is null, row taps still perform their own actions but report no page.
     */
    private DrawerListener drawerListener;
    /**
     * Created once per fragment instance in the constructor and registered for the unlock action
     * each time the view is created.
     */
    private BroadcastReceiver unlockReceiver;
    /**
     * Set in onCreateView before initViews runs, because initViews looks up every view through it.
     */
    private View rootView;
    /**
     * These package-visible fields are shared with the listener objects created in initViews.
     */
    ToggleButton lockScreenToggle;
    AppOpsChecker notificationChecker;
    /**
     * Set before the lock screen toggle is changed from code, so its listener skips that change.
     */
    boolean skipLockScreenChange = false;
    ToggleButton alarmToggle;
    ToggleButton ongoingToggle;

    public static DrawerSettingsFragment newInstance() {
        Bundle args = new Bundle();
        DrawerSettingsFragment settingsFragment = new DrawerSettingsFragment();
        settingsFragment.setArguments(args);
        return settingsFragment;
    }

    public DrawerSettingsFragment() {
        this.unlockReceiver = new DrawerStateReceiver(this);
    }

    public void setDrawerListener(DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Built here so it already exists when onCreateView calls initViews, which queries it.
        this.notificationChecker = new AppOpsChecker(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_navigation_drawer, viewGroup, false);
        initViews();
        try {
            // A registration failure is swallowed. onDestroy unregisters and swallows failure the
            // same way, for example when nothing was registered.
            getActivity().registerReceiver(this.unlockReceiver, new IntentFilter("com.weather.weathersam.unlock"));
        } catch (Exception exception) {
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads three toggles on every resume. Listeners are attached by now, so a stored value
        // that differs from the toggle's current state runs that toggle's listener.
        this.alarmToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", getActivity())));
        this.ongoingToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", getActivity()));
        this.lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getActivity()));
    }

    public void initViews() {
        TextView versionText = rootView.findViewById(R.id.tv_version);
        try {
            // If the package lookup fails, the version text is left as the layout sets it.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionText.setText(getResources().getString(R.string.app_version) + " " + packageInfo.versionName);
        } catch (Exception e) {
        }
        LinearLayout navigationRow = rootView.findViewById(R.id.llNavigation);
        LinearLayout homeRow = rootView.findViewById(R.id.llHome);
        LinearLayout shareRow = rootView.findViewById(R.id.llShare);
        LinearLayout rateRow = rootView.findViewById(R.id.llRate);
        LinearLayout moreAppsRow = rootView.findViewById(R.id.llMoreApp);
        LinearLayout locationRow = rootView.findViewById(R.id.llLocation);
        LinearLayout removeAdsRow = rootView.findViewById(R.id.llRemoveAds);
        LinearLayout radarRow = rootView.findViewById(R.id.llWeatherRadar);
        ToggleButton temperatureToggle = rootView.findViewById(R.id.tgTemperature);
        ToggleButton distanceToggle = rootView.findViewById(R.id.tgDistance);
        ToggleButton timeFormatToggle = rootView.findViewById(R.id.tg_time_format_menu);
        this.lockScreenToggle = rootView.findViewById(R.id.tg_lock_screen);
        this.alarmToggle = rootView.findViewById(R.id.tg_alarm);
        this.ongoingToggle = rootView.findViewById(R.id.tg_notifi_ongoing);
        locationRow.setOnClickListener(this);
        navigationRow.setOnClickListener(this);
        homeRow.setOnClickListener(this);
        shareRow.setOnClickListener(this);
        rateRow.setOnClickListener(this);
        moreAppsRow.setOnClickListener(this);
        removeAdsRow.setOnClickListener(this);
        radarRow.setOnClickListener(this);
        // The radar row gets a click listener but is hidden, so it cannot be tapped.
        radarRow.setVisibility(View.GONE);
        // A missing saved Settings object falls back to a default one, so the toggles below never
        // read from null.
        Settings settings = (Settings) PreferenceHelper.getObjectSPR("KEY_SETTINGS", new SettingsTypeToken(this).getType(), getActivity());
        if (settings == null) {
            settings = new Settings();
        }
        // Only the string "true", ignoring case, selects the separately stored preferences. Any
        // other value, null included, uses the Settings object.
        boolean isRemember = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_REMEMBER", getActivity()));
        // The alarm toggle accepts taps only while the app is allowed to post notifications.
        if (this.notificationChecker.isNotificationEnabled()) {
            this.alarmToggle.setClickable(true);
            this.ongoingToggle.setChecked(true);
        } else {
            this.alarmToggle.setClickable(false);
            this.ongoingToggle.setChecked(false);
        }
        // No listener is attached yet, so these setChecked calls restore state without scheduling,
        // cancelling or saving anything.
        if (isRemember) {
            timeFormatToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", getActivity())));
            temperatureToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", getActivity())));
            distanceToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", getActivity())));
            this.alarmToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", getActivity())));
            this.ongoingToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", getActivity()));
            this.lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getActivity()));
        } else {
            timeFormatToggle.setChecked(settings.isTimeFormat);
            temperatureToggle.setChecked(settings.isTemperature);
            distanceToggle.setChecked(settings.isDistance);
            this.alarmToggle.setChecked(settings.isDailyNotification);
            this.ongoingToggle.setChecked(settings.isOngoingNotification);
            this.lockScreenToggle.setChecked(settings.isLockScreen);
        }
        // Listeners are attached last. The three unit toggles capture the remember flag as it was
        // read at this moment.
        temperatureToggle.setOnCheckedChangeListener(new TemperatureCheckListener(this, isRemember));
        distanceToggle.setOnCheckedChangeListener(new DistanceCheckListener(this, isRemember));
        timeFormatToggle.setOnCheckedChangeListener(new TimeFormatCheckListener(this, isRemember));
        this.lockScreenToggle.setOnCheckedChangeListener(new LockScreenCheckListener(this));
        this.alarmToggle.setOnCheckedChangeListener(new NotificationCheckListener(this));
        this.ongoingToggle.setOnCheckedChangeListener(new OngoingNotificationToggleListener(this));
    }

    final void updateWidget() {
        AppWidgetManager instance = AppWidgetManager.getInstance(getActivity());
        // Notifies the flipper view of every WidgetProvider widget that its data changed. When no
        // widget exists, the id array is empty.
        instance.notifyAppWidgetViewDataChanged(instance.getAppWidgetIds(new ComponentName(getActivity(), WidgetProvider.class)), R.id.adapter_view_flipper);
    }

    final void startLockScreen() {
        // Starts the lock screen service first, then asks for phone state permission only if it is
        // not already granted.
        Toast.makeText(getActivity(), R.string.msg_lock_screen_on, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(getActivity(), ServiceLockScreen.class);
        getActivity().startService(intent);
        if (!PermissionHelper.getInstance().hasPhoneStatePermission(getActivity())) {
            PermissionHelper.getInstance().requestPhoneStatePermission(getActivity());
        }
    }

    final void showTurnOffLockScreenDialog() {
        // The dialog is not cancelable, so it closes only through the turn off or the keep button.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity()).cancelable(false).content(R.string.txt_off_lock_screen).positiveText(R.string.txt_turn_off).onPositive(new TurnOffLockScreenListener(this)).negativeText(R.string.txt_keep).onNegative(new KeepLockScreenListener(this)).build().show();
    }

    final void scheduleNotification() {
        Intent intent = new Intent(getActivity(), NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for
        // NotificationService under that code before the half-hourly alarm is set.
        PendingIntent pendingIntent = PendingIntent.getService(getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The start time is now, so the first run is immediate. The service is also started
        // directly below.
        Calendar instance = Calendar.getInstance();
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
        Intent intent2 = new Intent(getActivity(), NotificationService.class);
        getActivity().startService(intent2);
    }

    final void cancelNotification() {
        Intent intent = new Intent(getActivity(), NotificationService.class);
        // Built with the same service and request code 0 as in scheduleNotification before being
        // passed to AlarmManager.cancel. The notification with id 1122 is removed as well.
        PendingIntent service = PendingIntent.getService(getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE)).cancel(service);
        NotificationManagerCompat.from(getActivity()).cancel(1122);
    }

    final void scheduleDailyAlarms() {
        // Sets three daily alarms, at 06:00, 12:00 and 18:00, each under its own request code.
        scheduleAlarm(111, 6, 0, 0);
        scheduleAlarm(112, 12, 0, 0);
        scheduleAlarm(113, 18, 0, 0);
    }

    // Schedules a daily repeating alarm at the given time of day
    private void scheduleAlarm(int requestCode, int hour, int minute, int second) {
        Intent intent = new Intent(getActivity(), AlarmService.class);
        // The hour travels as an extra for AlarmService. PendingIntent matching ignores extras, so
        // only the distinct request codes keep the three alarms apart.
        intent.putExtra("HOUR_OF_DAY", hour);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        PendingIntent service = PendingIntent.getService(getActivity(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Milliseconds keep their current value. A time already passed today starts tomorrow: at
        // 14:00 the 06:00 and 12:00 alarms first fire the next day, then daily.
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, hour);
        instance.set(Calendar.MINUTE, minute);
        instance.set(Calendar.SECOND, second);
        if (instance.getTimeInMillis() < System.currentTimeMillis()) {
            instance.add(Calendar.DATE, 1);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), AlarmManager.INTERVAL_DAY, service);
    }

    final void cancelDailyAlarms() {
        Intent intent = new Intent(getActivity(), AlarmService.class);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // Uses request codes 111 to 113 from scheduleDailyAlarms. The hour extra is left out
        // because extras take no part in PendingIntent matching.
        alarmManager.cancel(PendingIntent.getService(getActivity(), 111, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        alarmManager.cancel(PendingIntent.getService(getActivity(), 112, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        alarmManager.cancel(PendingIntent.getService(getActivity(), 113, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    private void notifyDrawerTarget(PageType pageType) {
        // A null listener is ignored. Rows that leave for an outside page pass a null page.
        if (this.drawerListener != null) {
            this.drawerListener.onNavigationItemSelected(pageType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the overlay permission request
        if (requestCode == AppUtils.REQUEST_OVERLAY_PERMISSION) {
            // Only the current permission state decides here. The result code is not used.
            if (!AppUtils.canDrawOverlays(getActivity())) {
                UtilsLib.showToast(getActivity(), getActivity().getString(R.string.lbl_alert_overlay_permission_denied));
                // CompoundButton fires its listener only when the state actually changes. If the
                // toggle is already off, no change event fires, and the flag stays set until the
                // next change.
                this.skipLockScreenChange = true;
                this.lockScreenToggle.setChecked(false);
                return;
            }
            // With permission granted, the preference is saved before the service starts.
            PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, getActivity());
            startLockScreen();
        }
    }

    @Override
    public void onDestroy() {
        try {
            getActivity().unregisterReceiver(this.unlockReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llHome:
                notifyDrawerTarget(PageType.HOME);
                return;
            case R.id.llLocation:
                notifyDrawerTarget(PageType.MANAGER_LOCATION);
                return;
            case R.id.llMoreApp:
                // The listener hears a null page first, then the developer page opens.
                notifyDrawerTarget(null);
                AppLinkHelper.openDeveloperPage(getActivity());
                return;
            case R.id.llRemoveAds:
                notifyDrawerTarget(null);
                AppLinkHelper.openOtherAppInStore(getActivity());
                return;
            case R.id.llRate:
                notifyDrawerTarget(null);
                AppLinkHelper.openAppInStore(getActivity());
                return;
            case R.id.llShare:
                notifyDrawerTarget(null);
                AppLinkHelper.shareApp(getActivity());
                return;
            case R.id.llWeatherRadar:
                notifyDrawerTarget(PageType.WEATHER_FORECAST);
                return;
            default:
                // Taps on any other view id are ignored.
                return;
        }
    }
}
