/*
 * Builds the two pages of a lock-screen ViewPager from a Service context. Page 0 shows a clock,
 * current conditions, an hourly strip and an unlock bar; page 1 shows detailed conditions with
 * hourly and daily lists and ad slots. The constructor creates ads into static WeatherConstants
 * fields, registers for unit and time-format change notifications, and registers a minute-tick
 * receiver that the host must later remove with unregisterTimeReceiver. Each page reads the unit
 * and time-format preferences as it binds, and converts the Fahrenheit, mph and inch values in the
 * WeatherEntity when the other units are chosen. The dialog, service, broadcast and alarm helpers
 * are package-private and can be reached from the listener classes in this package.
 */
package com.weather.weathersam.adapters;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.weathersam.R;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.weather.Currently;
import com.weather.weathersam.models.weather.DataDay;
import com.weather.weathersam.models.weather.DataHour;
import com.weather.weathersam.models.weather.WeatherEntity;
import com.weather.weathersam.service.AlarmService;
import com.weather.weathersam.service.ServiceLockScreen;
import com.weather.weathersam.util.AdHelper;
import com.weather.weathersam.util.AppOpsChecker;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.util.DateFormatter;
import com.weather.weathersam.weather.ItemActionListener;
import com.weather.weathersam.weather.ItemClickCallback;
import com.weather.weathersam.weather.LockScreenCallback;
import com.weather.weathersam.weather.UnlockBar;
import com.weather.weathersam.weather.WeatherConstants;
import com.weather.weathersam.weather.listeners.temperature.TemperatureListener;
import com.weather.weathersam.weather.listeners.distance.DistanceListener;
import com.weather.weathersam.weather.listeners.timeformat.TimeFormatListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LockScreenPagerAdapter extends PagerAdapter implements TemperatureListener, DistanceListener, TimeFormatListener, ItemActionListener {

    /**
     * The pager that hosts these pages; onItemTouch uses it to keep a child's touch gesture from
     * turning the page.
     */
    private ViewPager viewPager;
    /**
     * The clock views of page 0, copied from its ForecastViews so that onWeatherRefresh can update
     * them after binding.
     */
    private TextView hourText, periodText;
    /**
     * Created with this adapter as an argument, registered in the constructor and removed only by
     * unregisterTimeReceiver.
     */
    private BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);
    private String locationName;
    ItemClickCallback weatherListener;
    /**
     * The location's offset from UTC in whole hours, used for sunrise, sunset and hourly times. It
     * stays 0 when there is no weather data or the offset is not an integer.
     */
    private int utcOffsetHours = 0;
    /**
     * May be null; both bind methods then leave their weather views unfilled.
     */
    private WeatherEntity weatherEntity;
    LockScreenCallback lockScreenListener;
    Context context;
    RefreshListener actionListener;
    AppOpsChecker notificationChecker;

    public LockScreenPagerAdapter(Service context, WeatherEntity weatherEntity, String nameLocation, ItemClickCallback weatherListener, RefreshListener refreshListener, LockScreenCallback lockScreenListener, AppOpsChecker notificationChecker, ViewPager viewPager) {
        this.context = context;
        this.weatherEntity = weatherEntity;
        this.weatherListener = weatherListener;
        this.actionListener = refreshListener;
        this.lockScreenListener = lockScreenListener;
        this.locationName = nameLocation;

        // These three registrations are undone in destroyItem.
        WeatherConstants.temperatureListeners.register(this);
        WeatherConstants.distanceListeners.register(this);
        WeatherConstants.timeFormatListeners.register(this);

        this.notificationChecker = notificationChecker;
        this.viewPager = viewPager;

        // ACTION_TIME_TICK is sent every minute and only to receivers registered in code, which is
        // why it is registered here rather than in the manifest.
        context.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // Ads are created before the pager can instantiate a page, because both bind methods
        // attach the static ad views these calls fill.
        loadNativeAd();
        loadBannerAd();

        if (weatherEntity != null) {
            try {
                // Integer.parseInt throws for null or fractional text such as "5.5", so such
                // offsets fall back to 0.
                this.utcOffsetHours = Integer.parseInt(weatherEntity.getOffset());
            } catch (NumberFormatException e) {
                // keep the default offset
            }
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * for example on a second call; the exception is logged instead of propagating.
     */
    public void unregisterTimeReceiver() {
        try {
            context.unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    private void loadBannerAd() {
        // The new ad is stored in two static fields, as the ad and as its container; bindHomeView
        // later attaches it to page 1.
        WeatherConstants.bannerAd = AdHelper.createBannerAd(context, new BannerAdFailureListener(this));
        WeatherConstants.bannerAdContainer = WeatherConstants.bannerAd;
    }

    private void loadNativeAd() {
        // The same pattern applies to the side native ad, which bindBannerView attaches to page 0.
        WeatherConstants.sideNativeAd = AdHelper.createNativeExpressAd(context, new AdVisibilityListener(this));
        WeatherConstants.adContainer = WeatherConstants.sideNativeAd;
    }

    @Override
    public void onTemperatureChanged() {

    }

    @Override
    public void onDistanceUnitChanged() {

    }

    @Override
    public void onTimeFormatChanged() {
    }

    @Override
    public void onItemTouch(View view, int position) {
        // Stops the pager from intercepting the rest of the current gesture, so a horizontal swipe
        // on the touched item stays with that item instead of turning the page. Both hourly
        // adapters receive this adapter as their listener.
        viewPager.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public int getCount() {
        // The page count is fixed at two; instantiateItem fills positions 0 and 1 only.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the page key, so comparing identities is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This placeholder is returned unchanged for any position other than 0 or 1.
        View layout = new View(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (position) {
            case 0:
                // The page is inflated without a parent and then added at an explicit index, so
                // the banner page becomes child 0 and the home page child 1. Each page gets its
                // own ForecastViews holder.
                layout = inflater.inflate(R.layout.fragment_lock_screen_banner, null);
                assert layout != null;
                container.addView(layout, 0);
                bindBannerView(layout, new ForecastViews(this));
                break;
            case 1:
                layout = inflater.inflate(R.layout.fragment_lock_screen_home, null);
                assert layout != null;
                container.addView(layout, 1);
                bindHomeView(layout, new ForecastViews(this));
                break;
        }
        return layout;

    }

    private void bindHomeView(View rootView, ForecastViews views) {
        // Without weather data, page 1 stays exactly as inflated, and no ads are attached either.
        if (weatherEntity == null) {
            return;
        }
        // Boolean.parseBoolean returns true only for the text "true", ignoring case, so a missing
        // preference counts as false. unitTemperature true keeps Fahrenheit, unitDistance true
        // switches to km/h and mm, and timeFormat true uses a 12-hour clock.
        final boolean unitTemperature = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context));
        final boolean unitDistance = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", context));
        final boolean timeFormat = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", context));
        views.bannerAdLayout = rootView.findViewById(R.id.ll_ads_banner_lock_screen);
        views.topBannerAdLayout = rootView.findViewById(R.id.ll_native_adview_lock_top);
        views.bottomNativeAdLayout = rootView.findViewById(R.id.ll_native_adview_lock_botton);
        AdHelper.addBannerAdView(views.bannerAdLayout, WeatherConstants.bannerAd);
        AdHelper.addBannerAdView(views.topBannerAdLayout, WeatherConstants.topBannerAd);
        AdHelper.addNativeAdView(views.bottomNativeAdLayout, WeatherConstants.bottomNativeAd);

        // topBannerAd and bottomNativeAd are not created by this adapter, so listeners are
        // attached only to the ads that exist.
        if (WeatherConstants.topBannerAd != null) {
            WeatherConstants.topBannerAd.setAdListener(new AdOpenedListener(this));
        }
        if (WeatherConstants.bottomNativeAd != null) {
            WeatherConstants.bottomNativeAd.setAdListener(new AdOpenedTrackingListener(this));
        }
        if (WeatherConstants.bannerAd != null) {
            WeatherConstants.bannerAd.setOnClickListener(new BannerAdClickListener(this));
        }

        views.detailsTemperatureText = rootView.findViewById(R.id.tv_temperature_lock_details);
        views.detailsTemperatureUnit = rootView.findViewById(R.id.tv_type_temperature_details);
        views.detailsMaxTemperature = rootView.findViewById(R.id.tv_temperature_max_lock_details);
        views.detailsMinTemperature = rootView.findViewById(R.id.tv_temperature_min_lock_details);
        views.windDirectionText = rootView.findViewById(R.id.tv_wind_details);
        views.detailsWindSpeed = rootView.findViewById(R.id.tv_wind_speed_details);
        views.detailsSummaryText =rootView.findViewById(R.id.tv_summary_details);
        views.precipitationIcon = rootView.findViewById(R.id.iv_precip_type_lock_details);
        views.dailyList = rootView.findViewById(R.id.rv_day_lock_details);
        views.detailsHourlyList = rootView.findViewById(R.id.rv_hour_lock_details);
        views.locationNameText = rootView.findViewById(R.id.tv_name_lock);
        views.humidityText = rootView.findViewById(R.id.tvHumidityLock);
        views.precipitationText = rootView.findViewById(R.id.tvPrecipitationLock);
        views.feelsLikeText = rootView.findViewById(R.id.tvWindChillLock);
        views.sunriseText = rootView.findViewById(R.id.tvSunriseLock);
        views.dewPointText = rootView.findViewById(R.id.tvDewPointLock);
        views.cloudCoverText =rootView.findViewById(R.id.tvCloudCoverLock);
        views.pressureText = rootView.findViewById(R.id.tvPressureLock);
        views.sunsetText = rootView.findViewById(R.id.tvSunsetLock);
        views.detailsWeatherIcon = rootView.findViewById(R.id.iv_weather_details_lock);
        views.shareIcon = rootView.findViewById(R.id.iv_share_details_lock);
        views.rateIcon = rootView.findViewById(R.id.iv_rate_details_lock);


        Currently currently = weatherEntity.getCurrently();
        ArrayList<DataDay> forecast = weatherEntity.getDaily().getData();
        ArrayList<DataHour> hourlyForecast = weatherEntity.getHourly().getData();
        // Today's values come from index 0, so the daily list must not be empty.
        DataDay today = weatherEntity.getDaily().getData().get(0);
        String timezone = weatherEntity.getTimezone();

        views.locationNameText.setText(locationName);
        // Selecting the TextView is what lets marquee scrolling run for long names when the layout
        // uses that ellipsize mode.
        views.locationNameText.setSelected(true);
        views.shareIcon.setOnClickListener(new ShareIconClickListener(this));
        views.rateIcon.setOnClickListener(new RateIconClickListener(this));

        // Humidity and cloud cover are fractions: 0.65 becomes Math.round(65.0) = 65 and is shown
        // as "65 %".
        views.humidityText.setText(Math.round(currently.getHumidity() * 100) + " %");
        views.cloudCoverText.setText(Math.round(currently.getCloudCover() * 100) + " %");
        views.precipitationIcon.setImageResource(AppUtils.getIconResource(currently.getIcon()));
        views.detailsWeatherIcon.setImageResource(AppUtils.getIconResource(currently.getIcon()));
        views.pressureText.setText(Math.round(currently.getPressure()) + " mbar");
        views.dewPointText.setText(Math.round(currently.getDewPoint()) + "");
        views.detailsSummaryText.setText(AppUtils.translateSummary(currently.getSummary(), context));
        views.windDirectionText.setText(AppUtils.getWindDirection(currently.getWindBearing(), context));

        if(!timeFormat)
        {
            // Sun times are in seconds; multiplying by 1000L turns them into long milliseconds,
            // which are then formatted at utcOffsetHours with "HH:mm" here or "hh:mm a" in the
            // 12-hour branch.
            views.sunriseText.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunriseTime()*1000L, utcOffsetHours, "HH:mm"));
            views.sunsetText.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunsetTime()*1000L, utcOffsetHours, "HH:mm"));
        }
        else
        {
            views.sunriseText.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunriseTime()*1000L, utcOffsetHours, "hh:mm a"));
            views.sunsetText.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunsetTime()*1000L, utcOffsetHours, "hh:mm a"));
        }


        // Source values are in inches and mph. "#.######" keeps up to six decimals and drops
        // trailing zeros, so a converted 2.0 shows as "2 mm".
        if (unitDistance) {
            DecimalFormat rainAmount = new DecimalFormat("#.######");
            views.precipitationText.setText(rainAmount.format(AppUtils.inchesToMillimeters(currently.getPrecipIntensity())) + " mm");
            // Math.round drops the decimals, so a converted 12.6 shows as "13 km/h".
            views.detailsWindSpeed.setText(Math.round(AppUtils.mphToKmh(currently.getWindSpeed())) + " km/h");
        } else {
            views.precipitationText.setText(currently.getPrecipIntensity() + " in");
            views.detailsWindSpeed.setText(Math.round(currently.getWindSpeed()) + " mi/h");
        }


        if (unitTemperature) {
            views.feelsLikeText.setText(Math.round(currently.getApparentTemperature()) + "");
            views.detailsTemperatureUnit.setText("f");
            views.detailsTemperatureText.setText(Math.round(currently.getTemperature()) + "");
            views.detailsMinTemperature.setText(Math.round(today.getTemperatureMin()) + "");
            views.detailsMaxTemperature.setText(Math.round(today.getTemperatureMax()) + "");
        } else {
            views.feelsLikeText.setText(Math.round(AppUtils.fahrenheitToCelsius(currently.getApparentTemperature())) + "");
            views.detailsTemperatureUnit.setText("c");
            // Celsius values from 1 to 9 get a leading zero, so a converted 5 shows as "05"; 0,
            // negative values and values of 10 or more are shown unpadded.
            if (Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())) < 10 & Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())) > 0) {
                views.detailsTemperatureText.setText("0" + Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())));
            } else {
                views.detailsTemperatureText.setText(Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())) + "");
            }
            views.detailsMinTemperature.setText(Math.round(AppUtils.fahrenheitToCelsius(today.getTemperatureMin())) + "");
            views.detailsMaxTemperature.setText(Math.round(AppUtils.fahrenheitToCelsius(today.getTemperatureMax())) + "");
        }

        /**
         * Hourly forecast
         */
        HourlyForecastAdapter hourlyAdapter = new HourlyForecastAdapter(context, hourlyForecast, utcOffsetHours, unitTemperature, timeFormat, null, this);
        // The hourly list scrolls horizontally, and its adapter is given the same offset, unit
        // flag and time flag as this page.
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        views.detailsHourlyList.setLayoutManager(horizontalLayoutManagaer);
        views.detailsHourlyList.setItemAnimator(new DefaultItemAnimator());
        views.detailsHourlyList.setAdapter(hourlyAdapter);
        hourlyAdapter.notifyDataSetChanged();

        // The daily adapter receives the timezone name rather than utcOffsetHours.
        DailyForecastAdapter dailyAdapter = new DailyForecastAdapter(context, forecast, timezone, unitTemperature, null, null);
        LinearLayoutManager verticalLayoutManagaer = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        views.dailyList.setLayoutManager(verticalLayoutManagaer);
        views.dailyList.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the daily list does not handle scroll gestures itself and
        // moves with its scrolling parent.
        views.dailyList.setNestedScrollingEnabled(false);
        // From API 23 on, a minimum height of 600 pixels is set before the adapter is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            views.dailyList.setMinimumHeight(600);
        }
        views.dailyList.setAdapter(dailyAdapter);
        dailyAdapter.notifyDataSetChanged();
    }

    /**
     * Fills page 0. The clock views are saved in fields for onWeatherRefresh. The unlock bar and
     * icon listeners are attached even without weather data. Any exception is logged and ends
     * binding early, leaving the rest of the page as inflated.
     */
    private void bindBannerView(View rootView, ForecastViews views) {
        try {
            // Preferences are parsed the same way as in bindHomeView: only the text "true" turns
            // each option on.
            final boolean unitTemperature = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context));
            final boolean unitDistance = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", context));
            final boolean timeFormat = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", context));
            views.sideNativeAdLayout = rootView.findViewById(R.id.ll_native_lock_left);
            AdHelper.addNativeAdView(views.sideNativeAdLayout, WeatherConstants.sideNativeAd);
            views.summaryText = rootView.findViewById(R.id.tv_summary_lock);
            views.temperatureUnit = rootView.findViewById(R.id.tv_type_temperate_lock);
            views.hourText = rootView.findViewById(R.id.tv_time_hour_lock);
            views.periodText = rootView.findViewById(R.id.tv_type_time_lock_home);
            views.dateText = rootView.findViewById(R.id.tv_time_day_lock);
            views.temperatureText = rootView.findViewById(R.id.tv_temperature_lock);
            views.minTemperature = rootView.findViewById(R.id.tv_temperature_min_lock);
            views.maxTemperature = rootView.findViewById(R.id.tv_temperature_max_lock);
            views.windSpeed = rootView.findViewById(R.id.tv_wind_speed);
            views.weatherIcon = rootView.findViewById(R.id.iv_thumbnail_weather);
            views.hourlyList = rootView.findViewById(R.id.rv_hour_weather);
            views.settingsIcon = rootView.findViewById(R.id.iv_setting_lock);
            views.cameraIcon = rootView.findViewById(R.id.iv_camera_lock);
            views.addressText = rootView.findViewById(R.id.tv_address_lock);
            views.unlockBar = rootView.findViewById(R.id.iv_unlock);
            // Until these are set, onWeatherRefresh does nothing.
            hourText = views.hourText;
            periodText = views.periodText;

            views.unlockBar.reset();
            views.unlockBar.setOnUnlockListener(new LockScreenUnlockListener(this));
            views.unlockBar.setOnTouchListener(new UnlockBarTouchListener(this));
            // The settings listener receives this page's ForecastViews, so the dialog cached there
            // belongs to page 0.
            views.settingsIcon.setOnClickListener(new SettingsIconClickListener(this, views));
            views.cameraIcon.setOnClickListener(new CameraIconClickListener(this));

            if (weatherEntity != null) {
                final Currently currently = weatherEntity.getCurrently();
                // An empty daily list throws here; the catch below logs it, and the rest of the
                // page stays unfilled.
                final DataDay today = weatherEntity.getDaily().getData().get(0);
                views.unlockBar.setContentDescription("Gif");
                views.addressText.setText(locationName);

                // The date uses the device clock and default time zone, not utcOffsetHours as the
                // sun and hourly times do.
                views.dateText.setText(new SimpleDateFormat("EEE.MM/dd/yyyy").format(Calendar.getInstance().getTime()));
                views.summaryText.setText(AppUtils.translateSummary(currently.getSummary(), context));
                views.weatherIcon.setImageResource(AppUtils.getIconResource(currently.getIcon()));
                // The clock fields were set above, so the time is filled in at once instead of
                // staying empty until the next refresh.
                onWeatherRefresh();

                if (unitDistance) {
                    views.windSpeed.setText(Math.round(AppUtils.mphToKmh(currently.getWindSpeed())) + " km/h");
                } else {
                    views.windSpeed.setText(Math.round(currently.getWindSpeed()) + " mi/h");
                }

                if (unitTemperature) {
                    views.temperatureText.setText(Math.round(currently.getTemperature()) + "");
                    // Max and min are prefixed with labels from string resources, while the large
                    // temperature shows its unit in a separate view.
                    views.maxTemperature.setText(context.getString(R.string.max_temperature) + Math.round(today.getTemperatureMax()));
                    views.minTemperature.setText(context.getString(R.string.min_temperature) + Math.round(today.getTemperatureMin()));
                    views.temperatureUnit.setText("f");
                } else {
                    views.temperatureUnit.setText("c");
                    if (Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature()))<10 & Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature()))>0)
                    {
                        views.temperatureText.setText("0" + Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())));
                    }
                    else {
                        views.temperatureText.setText(Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())) + "");
                    }
                    views.maxTemperature.setText(context.getString(R.string.max_temperature) + Math.round(AppUtils.fahrenheitToCelsius(today.getTemperatureMax())));
                    views.minTemperature.setText(context.getString(R.string.min_temperature) + Math.round(AppUtils.fahrenheitToCelsius(today.getTemperatureMin())));
                }

                /**
                 * Hourly forecast
                 */
                ArrayList<DataHour> hourlyForecast = weatherEntity.getHourly().getData();
                HourlyForecastAdapter hourlyAdapter = new HourlyForecastAdapter(context, hourlyForecast, utcOffsetHours, unitTemperature, timeFormat, null, this);
                LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                views.hourlyList.setLayoutManager(horizontalLayoutManagaer);
                views.hourlyList.setItemAnimator(new DefaultItemAnimator());
                views.hourlyList.setAdapter(hourlyAdapter);
                hourlyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Builds the dialog on first use and caches it in views.dialog. Later calls reuse it but read
     * both preferences again and attach new listeners each time the dialog opens.
     */
    void showSettingsDialog(ForecastViews views, View view) {
        ToggleButton notificationToggleButton, lockscreenToggleButton;
        TextView done;
        if (views.dialog == null) {
            views.dialog = new Dialog(context);
            views.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.dialog_rename, null);
            // requestFeature has to run before setContentView adds the content.
            views.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // A Service has no activity window, so the dialog uses the system-alert window type,
            // which needs the overlay permission to be shown.
            views.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            views.dialog.setContentView(dialogLayout);
            views.dialog.setCancelable(true);
            AppUtils.setDialogSize(context, dialogLayout, 90, -1);
        }
        lockscreenToggleButton = views.dialog.findViewById(R.id.tg_lock_screen_menu);
        notificationToggleButton = views.dialog.findViewById(R.id.tg_notifi_screen_menu);
        done = views.dialog.findViewById(R.id.tvDoneLock);
        
        // The notification setting is a string preference parsed as a boolean, while the
        // lock-screen setting is read as a stored boolean.
        notificationToggleButton.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION",context)));
        lockscreenToggleButton.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context));
        
        // When notificationChecker reports notifications as disabled, the toggle still shows the
        // saved state but cannot be clicked.
        if (notificationChecker.isNotificationEnabled()) {
            notificationToggleButton.setClickable(true);
        } else {
            notificationToggleButton.setClickable(false);
        }

        lockscreenToggleButton.setOnCheckedChangeListener(new LockScreenSwitchListener(this));
        notificationToggleButton.setOnCheckedChangeListener(new NotificationSwitchListener(this));
        done.setOnClickListener(new DismissClickListener(this, views));

        views.dialog.show();
    }

    final void startLockService() {
        context.startService(new Intent(context, ServiceLockScreen.class));
    }

    final void stopLockService() {
        // Stopping a service that is not running has no effect.
        context.stopService(new Intent(context, ServiceLockScreen.class));
    }

    final void sendUnlockBroadcast() {
        context.sendBroadcast(new Intent("com.weather.weathersam.unlock"));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // This runs on every page removal, so once either page is destroyed the adapter stops
        // receiving unit and time-format change notifications.
        WeatherConstants.temperatureListeners.unregister(this);
        WeatherConstants.distanceListeners.unregister(this);
        WeatherConstants.timeFormatListeners.unregister(this);
    }

    final void startAlarms() {
        // Sets three daily alarms at 06:00, 12:00 and 18:00 device time, each under its own
        // request code; cancelAlarms uses the same codes.
        scheduleAlarm(111, 6, 0, 0);
        scheduleAlarm(112, 12, 0, 0);
        scheduleAlarm(113, 18, 0, 0);
    }

    private void scheduleAlarm(int id, int hour, int min, int sec) {
        Intent intent = new Intent(context, AlarmService.class);
        // Intent matching ignores extras, so the distinct request code is what keeps the three
        // PendingIntents apart; FLAG_CANCEL_CURRENT replaces an earlier one with the same code.
        intent.putExtra("HOUR_OF_DAY", hour);
        AlarmManager scheduler = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Sets today's date at the given time, or tomorrow's if that time has already passed, so
        // the first alarm fires at its hour, then once a day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        // For example, at 13:05 hour 12 gives today 12:00:00, which has passed, so the first alarm
        // moves to tomorrow 12:00; hour 18 stays at today 18:00. Milliseconds are not cleared.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        // RTC_WAKEUP uses wall-clock time and wakes the device; INTERVAL_DAY repeats every 24
        // hours from the first time.
        scheduler.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    final void cancelAlarms() {
        // No hour extra is needed because extras do not affect matching; the target service and
        // request codes 111 to 113 identify the alarms set by startAlarms.
        Intent intent = new Intent(context, AlarmService.class);
        AlarmManager scheduler = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        scheduler.cancel(PendingIntent.getService(context, 111, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        scheduler.cancel(PendingIntent.getService(context, 112, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        scheduler.cancel(PendingIntent.getService(context, 113, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    @Override
    public void onWeatherRefresh() {
        if (hourText == null || periodText == null) {
            return;
        }
        try {
            // The preference is read again on every call, so a changed setting shows at the next
            // refresh. At 14:07, 24-hour mode shows "14:07" with an empty period, and 12-hour mode
            // shows "02:07" plus the AM/PM marker from pattern "a".
            boolean timeFormat = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT",context));
            if (!timeFormat) {
                hourText.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm"));
                periodText.setText("");
            } else {
                String getHour = UtilsLib.getDateTime(System.currentTimeMillis(), "hh:mm");
                String getPeriod = UtilsLib.getDateTime(System.currentTimeMillis(), "a");
                hourText.setText(getHour);
                periodText.setText(getPeriod);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }
}
