/*
 * Shows a full-screen weather panel drawn over other apps by a started service. onCreate inflates
 * the layout and checks overlay permission; only when it is held are the windows attached, the
 * cached weather shown and loadWeather called, otherwise the service stops itself. loadWeather
 * picks an address, serves weather from the local store when it is under five minutes old and
 * otherwise requests it, and onWeatherSuccess stamps, saves and shows the response.
 * updateWeatherView rebuilds the pager adapter, handing it this service as the listener for
 * clicks, refresh and lock-screen events. Those handlers close the overlay with stopSelf followed
 * by a direct onDestroy, which removes both windows and the adapter's time receiver.
 */
package com.weather.weathersam.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.weathersam.MainActivity;
import com.weather.weathersam.R;
import com.weather.weathersam.adapters.LockScreenPagerAdapter;
import com.weather.weathersam.adapters.RefreshListener;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.database.Preference;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.models.weather.WeatherEntity;
import com.weather.weathersam.network.BaseApplication;
import com.weather.weathersam.network.RequestType;
import com.weather.weathersam.network.WeatherListener;
import com.weather.weathersam.network.WeatherRequester;
import com.weather.weathersam.util.AppLinkHelper;
import com.weather.weathersam.util.AppOpsChecker;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.weather.CirclePageIndicatorLockScreen;
import com.weather.weathersam.weather.ItemClickCallback;
import com.weather.weathersam.weather.LockScreenCallback;
import com.flaviofaria.kenburnsview.KenBurnsView;

import java.lang.reflect.Type;

public class LockScreen extends Service implements Response.ErrorListener, RefreshListener, WeatherListener, ItemClickCallback, LockScreenCallback {

    /**
     * Null until the first updateWeatherView call, then replaced on every non-null weather update;
     * its time receiver is unregistered before it is dropped and again in onDestroy.
     */
    private LockScreenPagerAdapter pagerAdapter;
    private Context context;
    /**
     * Inflated in onCreate with no parent and added as the full-screen window; every other view of
     * the panel is looked up inside it.
     */
    private View lockView;
    private ViewPager viewPager;
    private KenBurnsView backgroundView;
    private CirclePageIndicatorLockScreen pageIndicator;
    /**
     * Weather currently on screen: first the object saved in preferences, then the local-store or
     * network result.
     */
    private WeatherEntity weatherEntity;
    private AppOpsChecker appOpsChecker;
    /**
     * Empty view placed in a zero-sized system overlay window next to lockView, and removed with
     * it in onDestroy.
     */
    private View touchOverlay;
    private WindowManager windowManager;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Reassigned by each loadWeather and read again in onWeatherSuccess to label and store the
     * response, so a response is filed under whatever address was chosen last.
     */
    private Address address = new Address();

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * The service is only started, never bound; returning null refuses binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * On Android M and later without overlay permission, this opens the system settings screen and
     * returns false without adding anything; in every other case it adds the windows at once and
     * returns true. lockView, touchOverlay and windowManager must exist before it is called.
     */
    public boolean requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // The package: URI opens the settings page for this app directly instead of the
                // full list.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                // NEW_TASK is required to start an activity from a service context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return false;
            } else {
                addOverlayViews();
            }
        } else {
            addOverlayViews();
        }
        return true;
    }

    @SuppressWarnings("ResourceType")
    public void addOverlayViews() {
        // Zero width and height keep this window invisible, and NOT_FOCUSABLE with NOT_TOUCH_MODAL
        // let key and touch events reach the windows behind it.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        ((WindowManager) this.getSystemService(WINDOW_SERVICE)).addView(this.touchOverlay, localLayoutParams);

        // FLAG_NOT_TOUCH_MODAL lets touches outside the panel pass on, while
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them to the view as ACTION_OUTSIDE events.
        localLayoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        this.windowManager.addView(this.lockView, localLayoutParams);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The overlay view, window manager and inflated layout are created before
        // requestOverlayPermission because that call may add them to the screen straight away.
        context = this;
        appOpsChecker = new AppOpsChecker(context);

        touchOverlay = new View(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lockView = inflater.inflate(R.layout.activity_lock_screen, null);
        // Without permission no window was added, so the service ends at once instead of keeping
        // an empty instance alive.
        if (requestOverlayPermission()) {
            initViews();
            // Shows the weather saved under KEY_ADD_DATABASE_WEATHER before the fresh load, so the
            // panel has content even when loadWeather finds no address or no network; a null here
            // still makes updateWeatherView create an empty adapter.
            weatherEntity = (WeatherEntity) PreferenceHelper.getObjectSPR("KEY_ADD_DATABASE_WEATHER", new LockScreenWeatherTypeToken(this).getType(), context);
            updateWeatherView(weatherEntity);
            loadWeather();
            // Honeycomb only dims the system bars; from Ice Cream Sandwich on the bars are hidden
            // and the layout extends under them, with the sticky immersive flag letting a swipe
            // reveal them briefly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                lockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                lockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } else {
            stopSelf();
        }
    }

    private void initViews() {
        swipeRefresh = lockView.findViewById(R.id.swipe_refresh_lock_screen);
        viewPager = lockView.findViewById(R.id.viewpager_lock_screen);
        backgroundView = lockView.findViewById(R.id.iv_bg_lock_screen);
        pageIndicator = lockView.findViewById(R.id.indicator_lock);
        // The indicator radius is 5dp converted to pixels; at a density of 2.0 that is 10 px.
        float density = getResources().getDisplayMetrics().density;
        pageIndicator.setRadius(5.0f * density);

        // The user cannot pull to refresh; loadWeather still shows and hides the spinner through
        // setRefreshing.
        swipeRefresh.setEnabled(false);
        //init event
        swipeRefresh.setOnRefreshListener(new LockScreenRefreshListener(this));
        pageIndicator.setOnTouchListener(new LockScreenTouchListener(this));
    }

    /**
     * Loads the weather for the selected address, from the local database when it is fresh, otherwise from the network.
     */
    final void loadWeather() {
        // The spinner is cleared by a cache hit below, by the success or error callbacks, or when
        // there is no place to load or no network.
        swipeRefresh.setRefreshing(true);

        // With KEY_CURRENT_LOCATION set, the stored address object is used as is and may be null;
        // otherwise the first saved address is used, or an empty Address when the list is null or
        // empty.
        Type addressType = new LockScreenAddressTypeToken(this).getType();
        if (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", context)) {
            address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", addressType, this);
        } else {
            if (Preference.getAddressList(context) == null || Preference.getAddressList(context).size() == 0) {
                address = new Address();
            } else {
                address = Preference.getAddressList(context).get(0);
            }
        }
        // An empty Address has no geometry and ends in the early return with the spinner off; a
        // null address from preferences ends in the last else.
        if (address != null) {
            if (address.getGeometry() == null || address.getGeometry().getLocation() == null) {
                swipeRefresh.setRefreshing(false);
                return;
            }
            double latitude = address.getGeometry().getLocation().getLat();
            double longitude = address.getGeometry().getLocation().getLng();
            if (AppUtils.isNetworkAvailable(this)) {
                weatherEntity = LocalDataStore.getInstance().getWeatherData(this, latitude, longitude);
                // Five minutes is 300000 ms: data saved 4 minutes ago is shown from the store,
                // while data 5 or more minutes old, or none at all, triggers a request. The store
                // is read only when a network is available.
                if (weatherEntity == null || System.currentTimeMillis() - weatherEntity.getUpdatedTime() >= (5 * 60 * 1000)) {
                    //Get weather data from server and update data to local database
                    new WeatherRequester(RequestType.LOCK_WEATHER, this).getHourlyWeatherData(latitude, longitude, 0);
                } else {
                    //load weather from local database
                    DebugLog.loge("\nUse data in DB - Data updated: " + UtilsLib.getDateTime(weatherEntity.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
                    swipeRefresh.setRefreshing(false);
                    // The stored entity is relabelled with the current address name before it is
                    // shown.
                    weatherEntity.setAddressFormatted(address.getFormatted_address());
                    updateWeatherView(weatherEntity);
                }
            } else {
                swipeRefresh.setRefreshing(false);
                Toast.makeText(this, getString(R.string.network_not_found), Toast.LENGTH_LONG).show();
            }
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Unlock, share, rate and camera close the overlay with stopSelf plus a direct onDestroy so
     * the windows disappear immediately; share and rate then start their activities from the
     * service context. Unknown view ids do nothing.
     */
    @Override
    public void onItemClick(View view, boolean hasPermission) {
        switch (view.getId()) {
            case R.id.iv_unlock:
                stopSelf();
                onDestroy();
                break;
            case R.id.iv_share_details_lock:
                stopSelf();
                onDestroy();
                AppLinkHelper.shareApp(context);
                break;
            case R.id.iv_rate_details_lock:
                stopSelf();
                onDestroy();
                AppLinkHelper.openAppInStore(context);
                break;
            case R.id.iv_camera_lock:
                if (!AppUtils.isAppInstalled(context, "com.weather.weathersam")) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.weather.weathersam");
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    // MainActivity is finished and relaunched only when BaseApplication reports
                    // the app is not paused; when paused, nothing is launched but the overlay
                    // still closes below.
                    if (!BaseApplication.isPaused()) {
                        MainActivity.getInstance().finish();
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                stopSelf();
                onDestroy();
                break;
            case R.id.tvDoneLock:
                // Done closes the overlay and broadcasts the unlock action only when
                // KEY_LOCK_SCREEN is off; with it on, the tap has no effect here.
                if (!PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context)) {
                    stopSelf();
                    onDestroy();
                    Intent intent = new Intent("com.weather.weathersam.unlock");
                    sendBroadcast(intent);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The click handlers call this directly after stopSelf, and the system can call it again.
        // Each step has its own try so that a view already removed, or an adapter never created,
        // does not stop the other steps.
        try {
            if (lockView != null && windowManager != null)
                windowManager.removeView(lockView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (touchOverlay != null && windowManager != null)
                windowManager.removeView(touchOverlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pagerAdapter.unregisterTimeReceiver();
        } catch (Exception e) {
            DebugLog.loge(e);
        }

    }

    /**
     * Handles only LOCK_WEATHER responses. A parsed entity is stamped with the current time so
     * loadWeather's five-minute check treats it as fresh, then labelled, saved under the address
     * coordinates and shown; if parsing yields null, the previous content stays and only the
     * spinner stops.
     */
    @Override
    public void onWeatherSuccess(RequestType type, String weatherData, String locationAddress) {
        if (type.equals(RequestType.LOCK_WEATHER)) {
            swipeRefresh.setRefreshing(false);
            weatherEntity = AppUtils.parseWeatherEntity(weatherData);
            if (weatherEntity != null) {
                weatherEntity.setUpdatedTime(System.currentTimeMillis());
                if (address != null) {
                    weatherEntity.setAddressFormatted(address.getFormatted_address());
                    // The coordinates are present because loadWeather sends a request only after
                    // checking geometry and location.
                    LocalDataStore.getInstance().saveWeatherData(this, address.getGeometry().getLocation().getLat(), address.getGeometry().getLocation().getLng(), weatherEntity);
                }
                updateWeatherView(weatherEntity);
            }
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * The adapter is built on the first call, with null data when nothing is cached, so
     * notifyDataSetChanged always has an adapter. Each new weather entity gets a new adapter.
     */
    private void updateWeatherView(WeatherEntity weatherEntity) {
        if (weatherEntity != null) {
            // The background image follows the current condition icon.
            backgroundView.setImageResource(AppUtils.getBackgroundForIcon(weatherEntity.getCurrently().getIcon()));
            String address = weatherEntity.getAddressFormatted();
            if (pagerAdapter != null) {
                // The old adapter's time receiver is unregistered before replacement, so only the
                // newest adapter keeps one registered.
                pagerAdapter.unregisterTimeReceiver();
            }
            pagerAdapter = new LockScreenPagerAdapter(this, weatherEntity, address, this, this, this, appOpsChecker, viewPager);
            viewPager.setAdapter(pagerAdapter);
            pageIndicator.setViewPager(viewPager);
        } else if (pagerAdapter == null) {
            pagerAdapter = new LockScreenPagerAdapter(this, null, null, this, this, this, appOpsChecker, viewPager);
            viewPager.setAdapter(pagerAdapter);
            pageIndicator.setViewPager(viewPager);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * A network failure only stops the spinner; the shown weather stays.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Weather errors are handled the same way as network errors: spinner off, content kept.
     */
    @Override
    public void onWeatherError(RequestType type, int statusCode, String locationAddress) {
        swipeRefresh.setRefreshing(false);
    }


    /**
     * Opens the app with the same branches as the camera button in onItemClick, then closes the
     * overlay.
     */
    @Override
    public void onChange() {
        //open app
        if (!AppUtils.isAppInstalled(context, "com.weather.weathersam")) {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.weather.weathersam");
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            if (!BaseApplication.isPaused()) {
                MainActivity.getInstance().finish();
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        stopSelf();
        onDestroy();
    }

    /**
     * Asks the pager's parent views not to intercept the current touch stream, so the gesture
     * stays with the pager.
     */
    @Override
    public void disallowSwipeIntercept() {
        viewPager.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Closes the overlay the same way the buttons do, for callers outside this class.
     */
    @Override
    public void stopAndDestroy() {
        stopSelf();
        onDestroy();
    }
}
