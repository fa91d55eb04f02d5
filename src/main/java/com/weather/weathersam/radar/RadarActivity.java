/*
 * Screen that shows a weather radar map in a WebView for one address, with a navigation drawer, a
 * drop-down radar type menu and a banner ad. onCreate builds a RadarPresenter from the ADDRESS_ID
 * extra and attaches this activity as its RadarView, the interface whose callbacks update the
 * screen. RadarWebViewClient and RadarChromeClient share webView, progressLayout, progressText and
 * the timeout handler with this class, and LoadTimeoutRunnable stops a load still running after 90
 * seconds. RadarAdListener feeds the banner height to updateDimensions, which resizes the map and
 * reloads it when the height changes. Leaving goes through returnResult, which hands the address
 * name back to the caller.
 */
package com.weather.weathersam.radar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.utility.UtilsLib;
import com.weather.weathersam.R;
import com.weather.weathersam.activities.MyLocationActivity;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.fragments.DrawerSettingsFragment;
import com.weather.weathersam.models.AppSettings;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.models.radar.RadarType;
import com.weather.weathersam.radar.view.DropMenuView;
import com.weather.weathersam.radar.view.TemperatureView;
import com.weather.weathersam.ui.BaseActivity;
import com.weather.weathersam.util.AdHelper;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.util.PageType;
import com.weather.weathersam.util.ScreenUtils;
import com.weather.weathersam.radar2.RadarProvider;
import com.weather.weathersam.radar2.WindyRadarType;
import com.weather.weathersam.radar2.WindyRadarUtils;
import com.weather.weathersam.weather.WeatherConstants;

public class RadarActivity extends BaseActivity implements View.OnClickListener, RadarView {
    /**
     * Created lazily, here or in RadarWebViewClient.onPageFinished. Like webView, progressLayout
     * and progressText it is package-private, so the helper classes in this package can reach it.
     */
    Handler timeoutHandler;
    WebView webView;
    private FrameLayout navigationMenuContainer;
    private LinearLayout adsContainer;
    RelativeLayout progressLayout;
    TextView progressText;
    private TextView addressText;
    private TextView typeText;
    private ImageView switchWeatherButton;
    private ImageView forecastButton;
    private ImageView reloadButton;
    private ImageView closeRadarButton;
    private ImageView dropMenuButton;
    private ImageView nextRadarButton;
    private ImageView previousRadarButton;
    private ViewGroup menuButton;
    private ViewGroup dropMenuToggle;
    private DrawerSettingsFragment navigationMenuFragment;
    private FrameLayout dropMenuFrame;
    private FrameLayout temperatureFrame;
    private RelativeLayout changePageLayout;
    private DrawerLayout drawerLayout;
    private boolean dropMenuOpen = false;
    private boolean pendingReload = false;
    /**
     * Set once MyLocationActivity reports a changed address list; from then on returnResult adds
     * the list-changed extra to its own result.
     */
    private boolean addressListChanged = false;
    private RadarPresenter presenter;
    /**
     * Formatted address from the last onAddressChanged, returned as ADDRESS_NAME; it stays empty
     * until that callback runs.
     */
    private String addressName = "";
    /**
     * Stays empty when the intent has no ADDRESS_ID extra; it is passed to the presenter either
     * way.
     */
    private String addressId = "";
    private Context context;
    private DropMenuView dropMenuView;
    private TemperatureView temperatureView;
    int appliedAdHeight = 0; // banner height in dp last applied, 0 or 50
    /**
     * A single instance is reused so removeCallbacks can cancel exactly the runnable posted
     * before.
     */
    Runnable timeoutRunnable = new LoadTimeoutRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_map);
        this.context = this;
        readAddressExtra();
        // readAddressExtra has to run first so the presenter is built with the right id. The
        // presenter also has to exist before the banner is requested, since ad callbacks reach
        // presenter.loadRadarUrl through updateDimensions.
        this.presenter = new RadarPresenter(this.context, this.addressId);
        this.presenter.attachView(this);
        bindViews();
        createBannerAd();
        // Runs last, once views and the banner are set up, so any view callback it triggers finds
        // them bound.
        this.presenter.restoreSelection();
    }

    private void readAddressExtra() {
        Bundle b = getIntent().getExtras();
        // The bundle is checked first because getExtras returns null when the intent carries no
        // extras.
        if (b != null && b.containsKey("ADDRESS_ID")) {
            this.addressId = getIntent().getStringExtra("ADDRESS_ID");
        }
    }

    private void bindViews() {
        this.navigationMenuContainer = (FrameLayout) findViewById(R.id.fr_navigation_menu_radar);
        this.adsContainer = (LinearLayout) findViewById(R.id.ll_ads_radar);
        this.progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        this.progressText = (TextView) findViewById(R.id.tv_progress);
        this.switchWeatherButton = (ImageView) findViewById(R.id.iv_switch_weather);
        this.forecastButton = (ImageView) findViewById(R.id.fab_weather_forecast);
        this.reloadButton = (ImageView) findViewById(R.id.btn_radar_reload);
        this.closeRadarButton = (ImageView) findViewById(R.id.iv_close_radar);
        this.dropMenuButton = (ImageView) findViewById(R.id.iv_drop_menu);
        this.nextRadarButton = (ImageView) findViewById(R.id.iv_next_radar);
        this.previousRadarButton = (ImageView) findViewById(R.id.iv_previous_radar);
        this.webView = (WebView) findViewById(R.id.web_view_radar);
        this.addressText = (TextView) findViewById(R.id.tv_address_radar);
        this.typeText = (TextView) findViewById(R.id.tv_type_radar);
        this.dropMenuToggle = (ViewGroup) findViewById(R.id.btn_drop_menu_radar);
        this.menuButton = (ViewGroup) findViewById(R.id.btn_menu_radar);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_radar);
        this.changePageLayout = (RelativeLayout) findViewById(R.id.fr_change_page);
        // Hidden by default; only the Windy layout in showForecastOnlyLayout shows it.
        this.forecastButton.setVisibility(View.GONE);
        this.menuButton.setOnClickListener(this);
        this.dropMenuToggle.setOnClickListener(this);
        this.nextRadarButton.setOnClickListener(this);
        this.previousRadarButton.setOnClickListener(this);
        this.switchWeatherButton.setOnClickListener(this);
        this.forecastButton.setOnClickListener(this);
        this.reloadButton.setOnClickListener(this);
        this.addressText.setOnClickListener(this);
        this.dropMenuFrame = (FrameLayout) findViewById(R.id.fr_drop_menu_radar);
        this.temperatureFrame = (FrameLayout) findViewById(R.id.fr_temperature_radar);
        // With Windy the map size is set at once for no banner; appliedAdHeight is still 0, so no
        // reload happens here.
        if (RadarProvider.useWindy) {
            updateDimensions(0);
            showForecastOnlyLayout();
        } else {
            // Other providers show the temperature frame instead.
            this.temperatureFrame.setVisibility(View.VISIBLE);
        }
        // The label comes from the stored radar type preference, not from the presenter.
        this.typeText.setText(WindyRadarUtils.getLabel(this.context, PreferenceHelper.getRadarType(this.context)));
        this.navigationMenuFragment = DrawerSettingsFragment.newInstance();
        AppUtils.addFragment(getSupportFragmentManager(), "TAG_NAVIGATION_MENU", this.navigationMenuFragment, R.id.fr_navigation_menu_radar);
        // Makes this activity receive the drawer's picks in onNavigationItemSelected.
        this.navigationMenuFragment.setDrawerListener(this);
    }

    public void createBannerAd() {
        // Offline, no banner is requested, so no ad callback arrives later to resize or reload the
        // map.
        if (UtilsLib.isNetworkConnect(this.context)) {
            // The banner is kept in the static WeatherConstants.bannerAdView, which
            // RadarAdListener reads to show or hide it.
            WeatherConstants.bannerAdView = AdHelper.createBannerAd(getHostContext(), new RadarAdListener(this));
            AdHelper.addBannerAdView(this.adsContainer, WeatherConstants.bannerAdView);
        }
    }

    void updateDimensions(int adHeight) {
        int width = ScreenUtils.getScreenWidth(this.context);
        // The strip taken off the screen height is adHeight + 56 dp converted to pixels, plus the
        // status bar. For a 50 dp banner the dp value converted is 106; with no banner it is 56.
        int height = ScreenUtils.getScreenHeight(this.context) - (UtilsLib.convertDPtoPixel(this.context, adHeight + 56) + ScreenUtils.getStatusBarHeight(this.context));
        // Both sizes go into the static WindyRadarUtils fields, converted back to dp and truncated
        // by the int cast.
        WindyRadarUtils.width = (int) UtilsLib.convertPixelsToDp(this.context, width);
        WindyRadarUtils.height = (int) UtilsLib.convertPixelsToDp(this.context, height);
        // Reloads only when the banner height differs from the last applied one; RadarAdListener
        // updates appliedAdHeight after this call, so the old value is compared.
        if (this.appliedAdHeight != adHeight) {
            this.presenter.loadRadarUrl();
        }
    }

    /**
     * Windy-only layout: hides the temperature frame and the switch button, shows the forecast
     * button, and adds a vertical centring rule to changePageLayout's existing RelativeLayout
     * params.
     */
    private void showForecastOnlyLayout() {
        this.temperatureFrame.setVisibility(View.GONE);
        this.switchWeatherButton.setVisibility(View.GONE);
        this.forecastButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.changePageLayout.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.changePageLayout.setLayoutParams(params);
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        // Only the TEMPERATURE type reloads the map when loading ends; any other stored type
        // ignores it.
        if (PreferenceHelper.getRadarType(this.context).equals(WindyRadarType.TEMPERATURE.toString())) {
            this.presenter.loadRadarUrl();
        }
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        // Reloads on load start for WIND, PRESSURE, CLOUDS or WAVES; the preference is read again
        // for each comparison.
        if (PreferenceHelper.getRadarType(this.context).equals(WindyRadarType.WIND.toString()) || PreferenceHelper.getRadarType(this.context).equals(WindyRadarType.PRESSURE.toString()) || PreferenceHelper.getRadarType(this.context).equals(WindyRadarType.CLOUDS.toString()) || PreferenceHelper.getRadarType(this.context).equals(WindyRadarType.WAVES.toString())) {
            this.presenter.loadRadarUrl();
        }
    }

    @Override
    public void onAddressChanged(Address address) {
        // Stores the name for returnResult and refreshes the type label from the preference.
        this.addressName = address.getFormatted_address();
        this.addressText.setText(this.addressName);
        this.typeText.setText(WindyRadarUtils.getLabel(this.context, PreferenceHelper.getRadarType(this.context)));
    }

    @Override
    public void onMapUrlLoaded(String url) {
        // JavaScript and a transparent background are set on every call, before anything loads.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        if (RadarProvider.useWindy) {
            // With Windy the argument is HTML markup, loaded with an empty base URL and no history
            // URL. Otherwise it is a URL, and zoom and content access are turned on right after
            // loadUrl.
            this.webView.loadDataWithBaseURL("", url, "text/html; charset=utf-8", "UTF-8", "");
        } else {
            this.webView.loadUrl(url);
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setSupportZoom(true);
            this.webView.getSettings().setAllowContentAccess(true);
        }
        // A new chrome client and view client replace the previous ones on every call.
        this.webView.setWebChromeClient(new RadarChromeClient(this));
        this.webView.setWebViewClient(new RadarWebViewClient(this));
    }

    /**
     * Package-private for RadarWebViewClient. Removing before posting keeps at most one pending
     * timeout, so each page start restarts the full 90000 ms (90 s).
     */
    final void startLoadTimeout() {
        if (this.timeoutHandler == null) {
            this.timeoutHandler = new Handler();
        }
        this.timeoutHandler.removeCallbacks(this.timeoutRunnable);
        this.timeoutHandler.postDelayed(this.timeoutRunnable, 90000);
    }

    @Override
    public void onRadarTypeChanged(RadarType type) {
        // The flag is cleared before hiding, so the next toggle opens the menu again.
        this.dropMenuOpen = false;
        this.typeText.setText(type.title);
        this.presenter.loadRadarUrl();
        hideDropMenu();
    }

    @Override
    public void onSettingsChanged(AppSettings settings) {
        // Null until bindViews runs. Each call rebuilds the temperature view from the new settings
        // rather than updating it.
        if (this.temperatureFrame != null) {
            this.temperatureFrame.removeAllViews();
            this.temperatureView = new TemperatureView(getHostContext(), this, settings);
            this.temperatureFrame.addView(this.temperatureView);
        }
    }

    @Override
    public void setNavButtonsVisible(boolean visible) {
        if (visible) {
            // Both arrows change together.
            this.nextRadarButton.setVisibility(View.VISIBLE);
            this.previousRadarButton.setVisibility(View.VISIBLE);
            return;
        }
        this.nextRadarButton.setVisibility(View.GONE);
        this.previousRadarButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address_radar:
                // Request code 110 is the only one onActivityResult handles.
                startActivityForResult(new Intent(this.context, MyLocationActivity.class), 110);
                return;
            case R.id.btn_radar_reload:
                // Cleared as on a type pick, so the next toggle opens the menu again.
                this.dropMenuOpen = false;
                this.presenter.loadRadarUrl();
                hideDropMenu();
                return;
            case R.id.iv_previous_radar:
                // Address switching, returning to the forecast and opening the drop menu show a
                // toast when offline; reload, the drawer and the address tap are not checked.
                if (UtilsLib.isNetworkConnect(this.context)) {
                    this.presenter.showPreviousAddress();
                    return;
                } else {
                    UtilsLib.showToast(this.context, this.context.getString(R.string.network_not_found));
                    return;
                }
            case R.id.iv_next_radar:
                if (UtilsLib.isNetworkConnect(this.context)) {
                    this.presenter.showNextAddress();
                    return;
                } else {
                    UtilsLib.showToast(this.context, this.context.getString(R.string.network_not_found));
                    return;
                }
            case R.id.btn_drop_menu_radar:
                toggleDropMenu();
                return;
            case R.id.iv_switch_weather:
                if (UtilsLib.isNetworkConnect(this.context)) {
                    returnResult();
                    return;
                } else {
                    UtilsLib.showToast(this.context, this.context.getString(R.string.network_not_found));
                    return;
                }
            case R.id.fab_weather_forecast:
                if (UtilsLib.isNetworkConnect(this.context)) {
                    returnResult();
                    return;
                } else {
                    UtilsLib.showToast(this.context, this.context.getString(R.string.network_not_found));
                    return;
                }
            case R.id.btn_menu_radar:
                this.drawerLayout.openDrawer(GravityCompat.START);
                return;
            default:
                return;
        }
    }

    /**
     * Hands the current address name back with RESULT_OK and ends the activity; the
     * list-changed extra is added only after MyLocationActivity reported a change.
     */
    public void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("ADDRESS_NAME", this.addressName);
        if (this.addressListChanged) {
            intent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", this.addressName);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onNavigationItemSelected(PageType selected) {
        // The drawer is closed before acting on the pick.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        }
        if (selected != null) {
            if (selected == PageType.HOME) {
                // HOME hands back the presenter's first address name instead of the current one.
                this.addressName = this.presenter.getFirstAddressName();
                returnResult();
            } else if (selected == PageType.MANAGER_LOCATION) {
                // Uses the same request code 110 as the address tap, so the result goes through
                // onActivityResult. Page types not listed here are ignored.
                startActivityForResult(new Intent(this.context, MyLocationActivity.class), 110);
            } else if (selected == PageType.WEATHER_FORECAST) {
                returnResult();
            }
        }
    }

    private void toggleDropMenu() {
        // Closing works offline, but opening needs a connection. With the menu closed and no
        // network, the flag stays false and only a toast shows.
        if (this.dropMenuOpen || UtilsLib.isNetworkConnect(this.context)) {
            this.dropMenuOpen = !this.dropMenuOpen;
            if (this.dropMenuOpen) {
                showDropMenu();
            } else {
                hideDropMenu();
            }
        } else {
            UtilsLib.showToast(this.context, this.context.getString(R.string.network_not_found));
        }
    }

    private void showDropMenu() {
        this.dropMenuFrame.setVisibility(View.VISIBLE);
        this.closeRadarButton.setVisibility(View.VISIBLE);
        this.dropMenuButton.setVisibility(View.GONE);
        this.temperatureFrame.setVisibility(View.GONE);
        if (this.dropMenuFrame != null) {
            // A new DropMenuView is added on each open, and every path that clears dropMenuOpen
            // also calls hideDropMenu, which removes it, so menus do not pile up.
            this.dropMenuView = new DropMenuView(getHostContext(), this);
            this.dropMenuFrame.addView(this.dropMenuView);
        }
    }

    private void hideDropMenu() {
        this.dropMenuFrame.removeAllViews();
        this.dropMenuFrame.setVisibility(View.GONE);
        this.closeRadarButton.setVisibility(View.GONE);
        // Windy layouts keep the temperature frame hidden, matching bindViews.
        if (!RadarProvider.useWindy) {
            this.temperatureFrame.setVisibility(View.VISIBLE);
        }
        this.dropMenuButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the 110 request are handled.
        if (resultCode == RESULT_OK && requestCode == 110) {
            // On a list change the current name is selected again and the flag is set, so
            // returnResult reports the change. A formatted address extra, handled afterwards,
            // gives the final selection.
            if (data.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
                this.addressListChanged = true;
                this.presenter.selectAddress(this.addressName);
                AppUtils.onAddressListChanged(this);
            }
            if (data.hasExtra("KEY_FORMATTED_ADDRESS")) {
                this.presenter.selectAddress(data.getStringExtra("KEY_FORMATTED_ADDRESS"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it returns the result like the forecast
        // button, but without the network check.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            returnResult();
        }
    }

    @Override
    protected void onDestroy() {
        // Failures here are ignored so super.onDestroy always runs. A pending load timeout is
        // dropped with the page.
        try {
            if (this.timeoutHandler != null) {
                this.timeoutHandler.removeCallbacks(this.timeoutRunnable);
            }
            // Loading is stopped and the presenter detached before the WebView is destroyed.
            this.webView.stopLoading();
            this.presenter.detachView();
            this.webView.destroy();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }
}
