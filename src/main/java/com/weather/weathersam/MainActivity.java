package com.weather.weathersam;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.NativeExpressAdView;
import com.tohsoft.lib.ExitHelper;
import com.weather.weathersam.activities.BaseActivity;
import com.weather.weathersam.activities.MyLocationActivity;
import com.weather.weathersam.adapters.LocationPagerAdapter;
import com.weather.weathersam.custom.CustomViewPager;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.fragments.DailyFragment;
import com.weather.weathersam.fragments.ListFragment;
import com.weather.weathersam.fragments.NavigationDrawerFragment;
import com.weather.weathersam.fragments.PositionListener;
import com.weather.weathersam.fragments.HourlyFragment;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.radar.RadarActivity;
import com.weather.weathersam.service.ServiceLockScreen;
import com.weather.weathersam.util.AdHelper;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.util.CityDataLoader;
import com.weather.weathersam.util.CountryConstants;
import com.weather.weathersam.util.PermissionHelper;
import com.weather.weathersam.weather.LockScreenListener;
import com.weather.weathersam.weather.WeatherConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Main screen: a pager with one weather page per location (the current location first when it is
 * on, then the saved ones), the navigation drawer, the toolbar buttons, and the detail screens
 * pushed over the pager.
 */
public class MainActivity extends BaseActivity implements PositionListener, LockScreenListener {
    /**
     * MyLocationActivity; RadarActivity hands back the same result extras under its own code.
     */
    static final int REQUEST_MY_LOCATION = 110;
    private static final int REQUEST_RADAR = 117;
    static final int REQUEST_LOCATION_SETTINGS = 116;
    private static final int REQUEST_LOCATION_PERMISSION = 1001;

    private static MainActivity instance;
    static NavigationDrawerFragment drawerFragment;

    View giftIcon;
    /**
     * Retry count of the interstitial ad (see AdRetryListener).
     */
    int adRetryCount;
    Dialog exitDialog;
    boolean hasWidget;
    String widgetLocation;
    Handler exitHandler;
    Runnable exitTask;
    public DailyFragment dailyFragment;
    public HourlyFragment hourlyFragment;
    public ListFragment detailFragment;
    CustomViewPager viewPager;
    ArrayList<Address> addresses = new ArrayList<>();
    Dialog networkDialog;
    boolean lockScreenOn;
    ImageView lockIcon;
    LockScreenListener lockScreenCallback;
    boolean needRestart;
    TextView titleText;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ImageView backgroundImage;
    private View addLocationView;
    private View locationStartView;
    private LinearLayout bannerLayout;
    private LocationPagerAdapter pagerAdapter;
    private NativeExpressAdView interstitialAd;
    private AdRetryListener interstitialListener;

    private final BroadcastReceiver lockStateReceiver = new LockStateReceiver(this);
    private final BroadcastReceiver mainPagerReceiver = new MainPagerReceiver(this);
    private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private final BroadcastReceiver weatherUpdateReceiver = new WeatherUpdateReceiver(this);

    /**
     * Selecting a page is what loads its weather. The extra pages at both ends of a wrap-around
     * pager are left, once the swipe settles, for the real page they copy.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateCurrentPage();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pagerAdapter != null && addresses.size() > 1) {
                int position = viewPager.getCurrentItem();
                if (position == 0) {
                    viewPager.setCurrentItem(addresses.size(), false);
                } else if (position == addresses.size() + 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }
    };

    /**
     * A page made after it was selected (its view did not exist yet) is loaded once its view is
     * there.
     */
    private final FragmentManager.FragmentLifecycleCallbacks pageViewCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(FragmentManager fragmentManager, Fragment fragment, View view, Bundle savedInstanceState) {
            if (pagerAdapter != null && pagerAdapter.getCount() > 0
                    && fragment == pagerAdapter.getItem(viewPager.getCurrentItem())) {
                updateCurrentPage();
            }
        }
    };

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the layout is inflated: every fragment takes its host from getInstance() when
        // it is constructed.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            hasWidget = extras.getBoolean("KEY_HAS_WIDGET", false);
            widgetLocation = extras.getString("KEY_LOCATION_WIDGET");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleText = (TextView) findViewById(R.id.tv_title_main);
        lockIcon = (ImageView) findViewById(R.id.iv_lock_home);
        giftIcon = findViewById(R.id.tv_gift_home);
        addLocationView = findViewById(R.id.tv_add_location);
        locationStartView = findViewById(R.id.tv_location_start);
        backgroundImage = (ImageView) findViewById(R.id.iv_background_main);
        bannerLayout = (LinearLayout) findViewById(R.id.ll_banner_main);
        viewPager = (CustomViewPager) findViewById(R.id.view_pager_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerFragment.setUp(R.id.navigation_drawer, drawerLayout, toolbar);
        drawerFragment.setScreenListener(this);
        drawerLayout.addDrawerListener(new DrawerStateListener(this));

        lockScreenOn = PreferenceHelper.getBooleanSPR(AppConstants.KEY_LOCK_SCREEN, this);
        lockIcon.setImageResource(lockScreenOn ? R.drawable.ic_lock_home : R.drawable.ic_unlock_home);
        lockIcon.setOnClickListener(new LockScreenClickListener(this));
        findViewById(R.id.tv_menu_main).setOnClickListener(new MenuClickListener(this));
        addLocationView.setOnClickListener(new MyLocationClickListener(this));
        locationStartView.setOnClickListener(new LocationStartClickListener(this));
        giftIcon.setOnClickListener(new GiftClickListener(this));
        titleText.post(new MarqueeRunnable(this));

        viewPager.addOnPageChangeListener(pageChangeListener);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(pageViewCallbacks, false);

        registerReceiver(lockStateReceiver, new IntentFilter("com.weather.weathersam.unlock"));
        registerReceiver(mainPagerReceiver, new IntentFilter("com.dailyforecast.weather.location.service"));
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Each minute the pages redraw their clocks, as the lock screen's pager does.
        registerReceiver(weatherUpdateReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        loadCityData();

        // Posted on the pager, so they run after its first layout.
        viewPager.post(new DeferredRefreshRunnable(this));
        viewPager.post(new AdSetupRunnable(this));
        viewPager.post(new LaunchCounterRunnable(this));

        // The current-location page has nothing to show until the location is detected.
        List<Address> stored = LocalDataStore.getAddressList(this);
        if (!hasWidget && PreferenceHelper.getBooleanSPR(AppConstants.KEY_CURRENT_LOCATION, this)
                && !stored.isEmpty() && stored.get(0).getGeometry() == null) {
            new LocationStartClickListener(this).onClick(locationStartView);
        }
    }

    /**
     * Famous cities are stored once; the local cities of the device's country load when that
     * country has a data file.
     */
    private void loadCityData() {
        if (LocalDataStore.getInstance().getFamousCities(this).isEmpty()) {
            CityDataLoader.insertFamousCities(this, AppUtils.readLocalCityData(this, "famous_cities"));
        }
        int countryIndex = Arrays.asList(CountryConstants.countryCodes).indexOf(Locale.getDefault().getCountry());
        CityDataLoader.loadLocalCitiesIfNeeded(this, countryIndex < 0 ? null : CountryConstants.countries[countryIndex]);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(lockStateReceiver);
        unregisterReceiver(mainPagerReceiver);
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(weatherUpdateReceiver);
        dismissProgressDialog();
        if (exitHandler != null && exitTask != null) {
            exitHandler.removeCallbacks(exitTask);
        }
        if (instance == this) {
            instance = null;
            drawerFragment = null;
        }
        super.onDestroy();
    }

    public Context getContext() {
        return getActivityContext();
    }

    // region pager

    /**
     * Builds the pager from the stored addresses and shows the first location.
     */
    void setupViewPager() {
        addresses = new ArrayList<>(LocalDataStore.getAddressList(this));
        pagerAdapter = new LocationPagerAdapter(getSupportFragmentManager(), addresses);
        viewPager.setAdapter(pagerAdapter);
        showPage(addresses.size() > 1 ? 1 : 0);
    }

    /**
     * Builds the pager again from the stored addresses and keeps the page shown. Before the pager
     * is set up this does nothing, since setting it up reads the addresses anyway.
     */
    void reloadAddresses() {
        if (pagerAdapter == null) {
            return;
        }
        int position = viewPager.getCurrentItem();
        setupViewPager();
        if (position < pagerAdapter.getCount()) {
            showPage(position);
        }
    }

    /**
     * Loads the weather of the page shown. The wrap-around copies and the current-location page
     * still being detected (no coordinates) are not loaded, nor is a page whose view is not made
     * yet (pageViewCallbacks loads it then).
     */
    void updateCurrentPage() {
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            return;
        }
        int position = viewPager.getCurrentItem();
        Address address = addresses.get(pagerAdapter.addressIndexFor(position));
        if (address.getGeometry() == null) {
            setToolbarTitle(getString(R.string.title_current_location));
            return;
        }
        if (pagerAdapter.getItem(position).getView() != null) {
            pagerAdapter.updateFragment(position);
        }
    }

    private void showPage(int position) {
        if (viewPager.getCurrentItem() != position) {
            // The page-change listener loads it.
            viewPager.setCurrentItem(position, false);
        } else {
            updateCurrentPage();
        }
    }

    /**
     * Shows the page whose address has this formatted name or location key.
     */
    private void showAddressPage(String addressName) {
        if (addressName == null || pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < addresses.size(); i++) {
            Address address = addresses.get(i);
            boolean found = addressName.equals(address.getFormatted_address());
            if (!found && address.getGeometry() != null && address.getGeometry().getLocation() != null) {
                found = addressName.equals(AppUtils.toLocationKey(address.getGeometry().getLocation().getLat(),
                        address.getGeometry().getLocation().getLng()));
            }
            if (found) {
                showPage(addresses.size() > 1 ? i + 1 : i);
                return;
            }
        }
    }

    void showWidgetLocation(String widgetLocation) {
        showAddressPage(widgetLocation);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public View getAddLocationView() {
        return addLocationView;
    }

    public void setToolbarTitle(String title) {
        titleText.setText(title);
        // A marquee scrolls only while its view is selected.
        titleText.setSelected(true);
    }

    public void setBackgroundImage(int drawableRes) {
        backgroundImage.setImageResource(drawableRes);
    }

    /**
     * Called after each load, error or refresh of a page; nothing on this screen depends on it.
     */
    public void setDataLoaded(boolean dataLoaded) {
    }

    // endregion

    // region detail screens, drawer, back

    public void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_detail_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Closes the top detail screen. With the last one gone, the main toolbar is the action bar again
     * and the drawer, locked while a detail screen shows, is unlocked.
     */
    private void closeDetailScreen() {
        getSupportFragmentManager().popBackStackImmediate();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    void handleBackOrOpenDrawer() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            closeDetailScreen();
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Back closes the drawer, then the detail screens, then asks before leaving (unless the user
     * ticked not to be asked again).
     */
    private void handleBack() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            closeDetailScreen();
        } else if (getSharedPreferences(AppConstants.WEATHER_EXIT_APP_PREF, Context.MODE_PRIVATE)
                .getBoolean(AppConstants.EXIT_APP_SEL, false)) {
            viewPager.post(new FinishRunnable(this));
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * The Back key of BaseActivity.onKeyDown arrives here.
     */
    @Override
    protected synchronized void finishOnce() {
        handleBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button of a detail screen's toolbar.
        if (item.getItemId() == android.R.id.home) {
            handleBackOrOpenDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPositionChanged(int position) {
        if (position == 0) {
            // The drawer's Location row locked the drawer closed; the result unlocks it.
            startActivityForResult(new Intent(this, MyLocationActivity.class), REQUEST_MY_LOCATION);
        } else if (position == 1) {
            while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                closeDetailScreen();
            }
            if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                showPage(addresses.size() > 1 ? 1 : 0);
            }
        }
    }

    /**
     * The location row of a page opens the saved locations, as the add-location button does.
     */
    public void openMyLocations() {
        new MyLocationClickListener(this).handleClick(addLocationView);
    }

    public void openRadar() {
        Intent intent = new Intent(this, RadarActivity.class);
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            Address address = addresses.get(pagerAdapter.addressIndexFor(viewPager.getCurrentItem()));
            if (address.getGeometry() != null && address.getGeometry().getLocation() != null) {
                intent.putExtra("ADDRESS_ID", AppUtils.toLocationKey(address.getGeometry().getLocation().getLat(),
                        address.getGeometry().getLocation().getLng()));
            }
        }
        startActivityForResult(intent, REQUEST_RADAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MY_LOCATION || requestCode == REQUEST_RADAR) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            if (resultCode == RESULT_OK && data != null) {
                if (data.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
                    reloadAddresses();
                }
                if (data.hasExtra("KEY_FORMATTED_ADDRESS")) {
                    showAddressPage(data.getStringExtra("KEY_FORMATTED_ADDRESS"));
                }
                if (data.hasExtra("ADDRESS_NAME")) {
                    showAddressPage(data.getStringExtra("ADDRESS_NAME"));
                }
            }
        } else if (requestCode == REQUEST_LOCATION_SETTINGS) {
            // LocationService is already running and retries when the provider comes on.
            if (isGpsEnabled()) {
                showProgressDialog(getString(R.string.alert_detecting_data));
            }
        }
    }

    // endregion

    // region lock screen

    public void setCallback(LockScreenListener callback) {
        this.lockScreenCallback = callback;
    }

    /**
     * The drawer switched the lock screen; the home icon follows.
     */
    @Override
    public void onLockScreenUpdate(boolean lockScreenOn, String source) {
        this.lockScreenOn = lockScreenOn;
        lockIcon.setImageResource(lockScreenOn ? R.drawable.ic_lock_home : R.drawable.ic_unlock_home);
    }

    void startLockScreen() {
        startService(new Intent(this, ServiceLockScreen.class));
        if (!PermissionHelper.getInstance().hasPhoneStatePermission(this)) {
            PermissionHelper.getInstance().requestPhoneStatePermission(this);
        }
    }

    void stopLockScreen() {
        stopService(new Intent(this, ServiceLockScreen.class));
    }

    void showLockScreenOffDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.txt_off_lock_screen)
                .setPositiveButton(R.string.txt_turn_off, new UnlockConfirmListener(this))
                .setNegativeButton(R.string.txt_keep, new NoOpClickListener(this))
                .setCancelable(false)
                .show();
    }

    // endregion

    // region location and network

    boolean hasLocationPermission() {
        return PermissionHelper.getInstance().hasLocationPermission(this);
    }

    void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION && hasLocationPermission()) {
            new LocationStartClickListener(this).onClick(locationStartView);
        }
    }

    boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    void showGpsSettingsDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.msg_gps_off)
                .setPositiveButton(R.string.txt_settings, new LocationSettingsClickListener(this))
                .setNegativeButton(R.string.txt_cancel, new DismissClickListener(this))
                .show();
    }

    void showNetworkNotFoundDialog() {
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }
        networkDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.network_not_found)
                .setPositiveButton(R.string.txt_check_network, new DialogConfirmListener(this))
                .setNegativeButton(R.string.txt_cancel, new DialogDismissListener(this))
                .create();
        networkDialog.show();
    }

    /**
     * Online, the pages load again; offline, the network settings open.
     */
    void checkNetworkOrOpenSettings() {
        if (AppUtils.isNetworkAvailable(this)) {
            reloadAddresses();
        } else {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    void showProgressDialog(String message) {
        AppUtils.showProgressDialog(this, message);
    }

    void dismissProgressDialog() {
        AppUtils.hideProgressDialog();
    }

    // endregion

    // region ads, Pro prompt, exit

    /**
     * The maker's library and the ad SDK need no start-up here.
     */
    void initLibrary() {
    }

    void setupAds() {
        WeatherConstants.bannerAdView = AdHelper.createBannerAd(this, new BannerAdListener(this));
        AdHelper.addBannerAdView(bannerLayout, WeatherConstants.bannerAdView);
        loadInterstitialAd();
    }

    void loadInterstitialAd() {
        interstitialListener = new AdRetryListener(this);
        interstitialAd = AdHelper.createNativeExpressAd(this, interstitialListener);
    }

    void loadSecondAd() {
        WeatherConstants.interstitialAdView = AdHelper.createNativeExpressAd(this, new InterstitialAdListener(this));
    }

    /**
     * The gift icon shows only while a loaded interstitial waits; closing it preloads the next.
     */
    void showInterstitialAd() {
        if (interstitialAd != null && giftIcon.getVisibility() == View.VISIBLE) {
            Dialog dialog = new Dialog(this);
            interstitialAd.setVisibility(View.VISIBLE);
            dialog.setContentView(interstitialAd);
            dialog.setOnDismissListener(new InterstitialDismissListener(interstitialListener));
            dialog.show();
        }
    }

    void showProVersionDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.title_pro_version)
                .content(R.string.msg_pro_version)
                .positiveText(R.string.txt_get_pro)
                .onPositive(new ProDisableAcceptListener(this))
                .negativeText(R.string.txt_no_thanks)
                .onNegative(new ProDisableDialogListener(this))
                .show();
    }

    private void showExitDialog() {
        View content = getLayoutInflater().inflate(R.layout.dialog_exit_app, null);
        CheckBox checkBox = content.findViewById(R.id.cb_exit_app);
        checkBox.setChecked(getSharedPreferences(AppConstants.WEATHER_EXIT_APP_PREF, Context.MODE_PRIVATE)
                .getBoolean(AppConstants.EXIT_APP_SEL, false));
        checkBox.setOnCheckedChangeListener(new ExitCheckedListener(this));
        exitDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.title_exit_app)
                .setView(content)
                .setPositiveButton(R.string.txt_exit, new ConfirmDismissListener(this))
                .setNegativeButton(R.string.txt_cancel, new CancelClickListener(this))
                .create();
        exitDialog.show();
    }

    /**
     * Finishes once ExitHelper says so; nothing else is pending here, so it says so at once.
     */
    void exitApp() {
        exitHandler = new Handler();
        exitTask = new ExitWaitRunnable(this);
        exitHandler.post(exitTask);
        ExitHelper.setReady(true);
    }

    // endregion
}
