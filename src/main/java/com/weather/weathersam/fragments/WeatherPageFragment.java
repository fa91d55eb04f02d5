/*
 * Shows the weather page for one saved address or, when the address is flagged as an ad slot, a
 * page of ad containers instead. newInstance puts the address in the arguments, onCreateView
 * inflates and binds the views and reads the address back, and setAddress chooses the layout and
 * either shows cached weather or calls loadWeather. loadWeather reuses a cache entry under five
 * minutes old or sends a request whose reply reaches onWeatherSuccess or onWeatherError. updateUI
 * fills every view and keeps the entity, current conditions, today, the hourly and daily lists,
 * the timezone and the offset in fields. The unit and time-format callbacks re-render from those
 * fields without a new request. bindViews must run before setAddress or updateUI, because both use
 * the view fields it assigns.
 */
package com.weather.weathersam.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.weathersam.R;
import com.weather.weathersam.adapters.DailyForecastAdapter;
import com.weather.weathersam.adapters.HourlyForecastAdapter;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.database.Preference;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.models.weather.Currently;
import com.weather.weathersam.models.weather.DataDay;
import com.weather.weathersam.models.weather.DataHour;
import com.weather.weathersam.models.weather.WeatherEntity;
import com.weather.weathersam.network.RequestType;
import com.weather.weathersam.network.WeatherRequester;
import com.weather.weathersam.util.AdHelper;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.util.DateFormatter;
import com.weather.weathersam.weather.ItemActionCallback;
import com.weather.weathersam.weather.ItemActionListener;
import com.weather.weathersam.weather.ItemClickCallback;
import com.weather.weathersam.weather.WeatherConstants;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WeatherPageFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ItemActionCallback, ItemClickCallback, ItemActionListener {
    /**
     * Argument keys that newInstance writes into the fragment's Bundle.
     */
    private static final String KEY_ADDRESS = "Address";
    private static final String KEY_LOAD = "Load";
    private TextView tvTemperature;
    private TextView tvTypeTemperature;
    private TextView tvMaxTemperature;
    private TextView tvMinTemperature;
    private TextView tvHour;
    private TextView tvTypeTime;
    private TextView tvDate;
    private TextView tvSpeedUnit;
    private TextView tvWindSpeed;
    private ImageView ivWeatherHome;
    private TextView tvHumidity;
    private TextView tvWind;
    private TextView tvSummary;
    private TextView tvWillHome;
    private TextView tvPrecipitation;
    private ImageView ivPrecipType;
    private TextView tvSunrise;
    private TextView tvSunset;
    private TextView tvPressure;
    private TextView tvDewPoint;
    private TextView tvCloudCover;
    private ImageView ivRateHome;
    private ImageView ivShareHome;
    private RecyclerView rvHour;
    private RecyclerView rvDay;
    private LinearLayout llClickLocation;
    private LinearLayout llAdViewBottomButton;
    private LinearLayout llNativeAdViewBottom;
    private RelativeLayout llAdsView;

    /**
     * Starts as an empty Address and is replaced by the argument in onCreateView and again by each
     * setAddress call.
     */
    private Address address = new Address();
    private WeatherRequester weatherRequest;
    /**
     * Set only by updateUI. A null value means nothing has been rendered yet, which loadWeather
     * uses to decide whether to draw a fresh cache hit.
     */
    private WeatherEntity weatherEntity;
    private Currently currently = new Currently();
    private DataDay today = new DataDay();
    private ArrayList<DataHour> hourlyData = new ArrayList<>();
    private ArrayList<DataDay> dailyData = new ArrayList<>();
    private HourlyForecastAdapter hourlyAdapter;
    private DailyForecastAdapter dailyAdapter;
    private String timezone;
    /**
     * Offset passed to every DateFormatter call. It is parsed from the entity in updateUI, and a
     * failed parse keeps the previous value, which is 0 at first.
     */
    private int timeOffset = 0;
    private LinearLayout llHomeWeather;
    private View rootView;
    /**
     * Set by setAddress. When true, updateUI also writes the entity to preferences under a fixed
     * key.
     */
    private boolean loadRequested;
    private LinearLayout llNativeHomePage;
    private LinearLayout llAdsTwo;
    SwipeRefreshLayout swipeRefreshLayout;
    ScrollView scrollWeather;
    /**
     * One instance, so each updateUI replaces it instead of adding another.
     */
    private final RefreshAtTopScrollListener refreshScrollListener = new RefreshAtTopScrollListener(this);
    private ScrollView scrollAds;
    private LinearLayout llNativeAdView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static WeatherPageFragment newInstance(Address address, boolean load) {
        // putSerializable only accepts a Serializable, so Address must implement it for the
        // address to survive in the arguments Bundle.
        WeatherPageFragment fragment =
                new WeatherPageFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_LOAD, load);
        args.putSerializable(KEY_ADDRESS, address);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        bindViews();
        // The add-location control is hidden once more than three addresses are saved. With four
        // saved it is GONE, and with three it is VISIBLE. A null list also counts as VISIBLE.
        if (Preference.getAddressList(getContext()) != null && Preference.getAddressList(getContext()).size() > 3) {
            hostActivity.getAddLocationView().setVisibility(View.GONE);
        } else {
            hostActivity.getAddLocationView().setVisibility(View.VISIBLE);
        }
        // Reads back the address stored by newInstance. Only the address is read here, not the
        // load flag.
        address = (Address) getArguments().getSerializable(KEY_ADDRESS);
        // The requester is given this fragment, whose onWeatherSuccess and onWeatherError
        // overrides handle the reply to each request.
        weatherRequest = new WeatherRequester(this);


        return rootView;
    }

    /**
     * Called with a new address after the views exist. Switches between the ad page and the
     * weather page, sets the toolbar title, and for a weather page shows the cache first and
     * refreshes it when stale.
     */
    public void setAddress(Address address, boolean loadWeather) {
        this.address = address;
        this.loadRequested = loadWeather;

        boolean isAdView = this.address.isAdView();

        // Assertions are normally disabled at run time, so a null hostActivity would surface as an
        // exception on the next use rather than here.
        assert hostActivity != null;

        if (Preference.getAddressList(getContext()) != null && Preference.getAddressList(getContext()).size() > 3) {
            hostActivity.getAddLocationView().setVisibility(View.GONE);
        } else {
            hostActivity.getAddLocationView().setVisibility(View.VISIBLE);
        }

        hostActivity.setToolbarTitle(this.address.getFormatted_address());
        // Ad pages hide the weather layout entirely and fill the two ad containers according to
        // the static WeatherConstants switches.
        if (isAdView) {
            llHomeWeather.setVisibility(View.GONE);
            llAdsView.setVisibility(View.VISIBLE);
            setLayoutVisible(llAdsTwo, WeatherConstants.showAdsTwo);
            setLayoutVisible(llNativeHomePage, WeatherConstants.showNativeHomePage);
            AdHelper.addBannerAdView(llAdsTwo, WeatherConstants.bannerAd);
            AdHelper.addNativeAdView(llNativeHomePage, WeatherConstants.nativeHomeAd);

            // Scrolls back to the top so the page does not keep the scroll position of whatever
            // address was shown before.
            scrollAds.fullScroll(ScrollView.FOCUS_UP);
        } else {
            llHomeWeather.setVisibility(View.VISIBLE);
            llAdsView.setVisibility(View.GONE);
            scrollWeather.fullScroll(ScrollView.FOCUS_UP);
            // The cache lookup here uses the coordinates converted to strings, the same form that
            // onWeatherSuccess uses when saving.
            String savedLatitude = String.valueOf(address.getGeometry().getLocation().getLat());
            String savedLongitude = String.valueOf(address.getGeometry().getLocation().getLng());
            WeatherEntity savedWeather = LocalDataStore.getInstance().getWeatherData(getContext(), savedLatitude, savedLongitude);
            if (savedWeather != null) {
                // Sets the background from the cached icon before any network work, so the page
                // does not keep the previous address's background.
                hostActivity.setBackgroundImage(AppUtils.getBackgroundForIcon(savedWeather.getCurrently().getIcon()));
                // 30 * 60 * 1000 = 1,800,000 ms. Cache older than half an hour triggers
                // loadWeather. That call also finds the cache older than five minutes and sends a
                // request, while updateUI still shows the stale data in the meantime.
                if (System.currentTimeMillis() - savedWeather.getUpdatedTime() > 30 * 60 * 1000) {
                    loadWeather();
                }
                updateUI(savedWeather);
            } else {
                // No cache for this location, so loadWeather fetches from the network or shows the
                // offline fallback.
                loadWeather();
            }
        }
    }

    /**
     * Fills the ad containers for the current address. On a weather page it adds ads to the three
     * containers that bindViews hid, and this method does not change their visibility itself.
     */
    public void updateAdLayout() {

        if (this.address.isAdView()) {
            llHomeWeather.setVisibility(View.GONE);
            llAdsView.setVisibility(View.VISIBLE);
            AdHelper.addNativeAdView(llNativeHomePage, WeatherConstants.nativeHomeAd);
            AdHelper.addBannerAdView(llAdsTwo, WeatherConstants.bannerAd);
            scrollAds.fullScroll(ScrollView.FOCUS_UP);
        } else {
            AdHelper.addNativeAdView(llNativeAdView, WeatherConstants.nativeAd);
            AdHelper.addNativeAdView(llNativeAdViewBottom, WeatherConstants.nativeBottomAd);
            AdHelper.addBannerAdView(llAdViewBottomButton, WeatherConstants.bannerAd);
        }
    }

    /**
     * Maps a boolean switch onto VISIBLE or GONE. GONE also releases the layout space, unlike
     * INVISIBLE.
     */
    private void setLayoutVisible(LinearLayout layout, boolean visible) {
        if (visible) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without doing anything when the address has no geometry or location, so there are no
     * coordinates to look up.
     */
    private void loadWeather() {
        if (address == null || address.getGeometry() == null || address.getGeometry().getLocation() == null) return;
        double longitude = address.getGeometry().getLocation().getLng();
        double latitude = address.getGeometry().getLocation().getLat();
        DebugLog.loge("\nlatitude, longitude: " + latitude + "," + longitude);
        try {
            // This lookup passes the coordinates as doubles, while setAddress and onWeatherSuccess
            // use the string form.
            WeatherEntity weatherEntity = LocalDataStore.getInstance().getWeatherData(getContext(), latitude, longitude);
            // Cached data younger than five minutes is used without a new request
            if (weatherEntity != null && (System.currentTimeMillis() - weatherEntity.getUpdatedTime()) < 5 * 60 * 1000) {
                DebugLog.loge("\nUse data in DB - Data updated: " + UtilsLib.getDateTime(weatherEntity.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
                // A fresh cache hit is drawn only when this fragment has shown nothing yet.
                // Otherwise the page already on screen is kept and the spinner is just stopped.
                if (this.weatherEntity == null) updateUI(weatherEntity);
                swipeRefreshLayout.setRefreshing(false);
                hostActivity.setDataLoaded(true);
            } else {
                // The progress dialog opened here is closed by hideProgressDialog in
                // onWeatherSuccess or onWeatherError.
                if (AppUtils.isNetworkAvailable(getContext())) {
                    AppUtils.showProgressDialog(getContext(), getContext().getString(R.string.alert_loading_data));
                    weatherRequest.getWeatherData(latitude, longitude, 0);
                } else {
                    // Offline case: uses the fallback background, stops the spinner and tells the
                    // user, leaving any data already shown in place.
                    hostActivity.setBackgroundImage(R.drawable.bg1);
                    swipeRefreshLayout.setRefreshing(false);
                    UtilsLib.showToast(getContext(), getContext().getString(R.string.network_not_found));
                }
            }
        } catch (Exception e) {
            DebugLog.loge(e);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Pull-to-refresh handler. Marks data as loaded right after starting loadWeather, without
     * waiting for the response.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadWeather();
        hostActivity.setDataLoaded(true);
    }

    /**
     * Must run after rootView is inflated. Looks up every view once, attaches the click, refresh,
     * touch and scroll listeners, and starts the three weather-page ad containers hidden.
     */
    public void bindViews() {
        llClickLocation = rootView.findViewById(R.id.ll_click_location);
        llClickLocation.setOnClickListener(new LocationClickListener(this));

        llNativeHomePage = rootView.findViewById(R.id.ll_native_home_page);
        llAdsTwo = rootView.findViewById(R.id.ll_ads_two);
        llNativeAdView = rootView.findViewById(R.id.ll_native_adview);
        llAdViewBottomButton = rootView.findViewById(R.id.ll_AdView_Botton);
        llNativeAdViewBottom = rootView.findViewById(R.id.ll_native_adview_bottom);
        llHomeWeather = rootView.findViewById(R.id.ll_home_weather);
        llAdsView = rootView.findViewById(R.id.ll_adsview);

        // The weather layout starts visible. setAddress hides it later if the address is an ad
        // slot.
        llHomeWeather.setVisibility(View.VISIBLE);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Sets the spinner colour. onRefresh is called on this fragment when the user pulls down.
        swipeRefreshLayout.setColorSchemeResources(R.color.red_strip);

        scrollWeather = rootView.findViewById(R.id.scrollWeather);
        scrollAds = rootView.findViewById(R.id.scroll_page_ads);

        assert hostActivity != null;
        this.tvTypeTime = rootView.findViewById(R.id.tv_type_time);
        this.tvDate = rootView.findViewById(R.id.tvDate);
        this.tvHour = rootView.findViewById(R.id.tvHour);
        this.tvTemperature = rootView.findViewById(R.id.tvTemperature);
        this.tvTypeTemperature = rootView.findViewById(R.id.tvTypeTemperature);
        this.tvMaxTemperature = rootView.findViewById(R.id.tvMaxTemperature);
        this.tvMinTemperature = rootView.findViewById(R.id.tvMinTemperature);
        this.tvWindSpeed = rootView.findViewById(R.id.tvWindSpeed);
        this.tvWind = rootView.findViewById(R.id.tvWind);
        this.tvSpeedUnit = rootView.findViewById(R.id.tvSpeed);
        this.tvSummary = rootView.findViewById(R.id.tvSummary);
        this.ivPrecipType = rootView.findViewById(R.id.ivPrecipType);
        this.ivRateHome = rootView.findViewById(R.id.iv_rate_home);
        this.ivShareHome = rootView.findViewById(R.id.iv_share_home);
        this.tvHumidity = rootView.findViewById(R.id.tvHumidity);
        this.tvPrecipitation = rootView.findViewById(R.id.tvPrecipitation);
        this.tvWillHome = rootView.findViewById(R.id.tvWillHome);
        this.tvSunrise = rootView.findViewById(R.id.tvSunrise);
        this.tvDewPoint = rootView.findViewById(R.id.tvDewPoint);
        this.tvCloudCover = rootView.findViewById(R.id.tvCloudCover);
        this.tvPressure = rootView.findViewById(R.id.tvPressure);
        this.tvSunset = rootView.findViewById(R.id.tvSunset);
        this.ivWeatherHome = rootView.findViewById(R.id.ivWeatherHome);
        this.rvDay = rootView.findViewById(R.id.rvDay);
        this.rvHour = rootView.findViewById(R.id.rvHour);
        TextView llMoreHour = rootView.findViewById(R.id.llMoreHour);
        TextView llMoreDay = rootView.findViewById(R.id.llMoreDay);
        // These ad containers stay hidden here. updateAdLayout only fills them with content.
        llNativeAdView.setVisibility(View.GONE);
        llNativeAdViewBottom.setVisibility(View.GONE);
        llAdViewBottomButton.setVisibility(View.GONE);
        llMoreHour.setOnClickListener(this);
        llMoreDay.setOnClickListener(this);
        this.rvHour.setOnClickListener(this);
        this.rvDay.setOnClickListener(this);
        scrollWeather.fullScroll(ScrollView.FOCUS_UP);
        scrollAds.fullScroll(ScrollView.FOCUS_UP);

        // A View holds one touch listener at a time, so updateUI later replaces this one.
        scrollWeather.setOnTouchListener(new ScrollTouchListener(this));

        // This scroll listener stays attached. updateUI registers refreshScrollListener alongside
        // it.
        scrollWeather.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeListener(this));

        ivShareHome.setOnClickListener(new ShareClickListener(this));
        ivRateHome.setOnClickListener(new RateClickListener(this));
    }

    /**
     * Handles only WEATHER_REQUEST replies, although the dialog and spinner are cleared for every
     * request type. super is always called at the end.
     */
    @Override
    public void onWeatherSuccess(RequestType requestType, String response, final String extra) {
        Log.e(this.getClass().getSimpleName(), "onSuccess: " + address.getFormatted_address());
        AppUtils.hideProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        if (requestType.equals(RequestType.WEATHER_REQUEST)) {
            weatherRequest.setPending(false);
            // A reply that cannot be parsed leaves the current page and the cache unchanged.
            WeatherEntity weatherEntity = AppUtils.parseWeatherEntity(response);
            if (weatherEntity != null) {
                weatherEntity.setAddressFormatted(address.getFormatted_address());
                // Stamps the entity with the current time, so the five-minute and thirty-minute
                // cache checks measure age from this response.
                weatherEntity.setUpdatedTime(System.currentTimeMillis());
                // Renders first, then saves under the same string coordinates that setAddress
                // reads, and then asks the widget to refresh.
                updateUI(weatherEntity);
                if (address != null) {
                    String savedLatitude = String.valueOf(address.getGeometry().getLocation().getLat());
                    String savedLongitude = String.valueOf(address.getGeometry().getLocation().getLng());
                    LocalDataStore.getInstance().saveWeatherData(getContext(), savedLatitude, savedLongitude, weatherEntity);
                }
                AppUtils.refreshWidget(getContext());
            }
            swipeRefreshLayout.setRefreshing(false);
            hostActivity.setDataLoaded(true);
        }
        super.onWeatherSuccess(requestType, response, extra);
    }

    /**
     * Rebuilds the whole weather page from one entity and stores the pieces in fields for the unit
     * and time-format callbacks. Expects at least one daily entry, because today is taken from
     * index 0.
     */
    private void updateUI(WeatherEntity weatherEntity) {
        // This save happens before the null check below.
        if (loadRequested)
            PreferenceHelper.saveObjectSPR(weatherEntity, "KEY_ADD_DATABASE_WEATHER", getContext());

        if (weatherEntity == null) return;

        DebugLog.loge("updateUI");
        this.weatherEntity = weatherEntity;
        try {
            // If the offset is not an integer string, the catch keeps the previous timeOffset. For
            // example, "7" gives 7, and "5.5" keeps the old value.
            timeOffset = Integer.parseInt(weatherEntity.getOffset());
        } catch (NumberFormatException ignored) {
        }
        scrollWeather.fullScroll(ScrollView.FOCUS_UP);
        scrollAds.fullScroll(ScrollView.FOCUS_UP);

        currently = weatherEntity.getCurrently();
        timezone = weatherEntity.getTimezone();
        // Entity times are in seconds and are multiplied by 1000L so the product is a long in
        // milliseconds. With int arithmetic, 3,000,000 seconds times 1000 would already exceed
        // Integer.MAX_VALUE.
        tvDate.setText(DateFormatter.formatDateLocalizedWithPattern(currently.getTime() * 1000L, timeOffset, "EEE", getContext()) + " " + DateFormatter.formatDateLocalized(currently.getTime() * 1000L, timeOffset, getContext()));
        // This tvHour text is overwritten a few lines below by onWeatherRefresh, which shows the
        // current clock rather than the data's timestamp.
        tvHour.setText(DateFormatter.formatTime(currently.getTime() * 1000L, timeOffset, "HH:mm"));
        tvSummary.setText(AppUtils.translateSummary(currently.getSummary(), getContext()));
        hourlyData = weatherEntity.getHourly().getData();
        dailyData = weatherEntity.getDaily().getData();
        // An empty daily list throws IndexOutOfBoundsException here, before any temperatures are
        // shown.
        today = dailyData.get(0);
        // When the time-format flag is off, the pattern is 24-hour "HH:mm". When it is on, it is
        // 12-hour "hh:mm" with an AM/PM marker.
        if (!isTimeFormatEnabled()) {
            tvSunrise.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunriseTime() * 1000L, timeOffset, "HH:mm"));
            tvSunset.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunsetTime() * 1000L, timeOffset, "HH:mm"));
        } else {
            tvSunrise.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunriseTime() * 1000L, timeOffset, "hh:mm a"));
            tvSunset.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunsetTime() * 1000L, timeOffset, "hh:mm a"));
        }


        onWeatherRefresh();
        // Source values are Fahrenheit. The flag on shows them raw with "F", and off converts each
        // one to Celsius.
        if (isTemperatureEnabled()) {
            this.tvTemperature.setText("" + Math.round(currently.getTemperature()));
            this.tvMinTemperature.setText("" + Math.round(today.getTemperatureMin()));
            this.tvMaxTemperature.setText("" + Math.round(today.getTemperatureMax()));
            this.tvTypeTemperature.setText("F");
        } else {
            // Celsius values from 1 to 9 get a leading zero, so 5 shows as "05". Zero and
            // negatives are not padded. The single & evaluates both comparisons.
            if (Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())) < 10 & Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())) > 0) {
                this.tvTemperature.setText("0" + Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())));
            } else
                this.tvTemperature.setText("" + Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())));
            this.tvMinTemperature.setText("" + Math.round(AppUtils.fahrenheitToCelsius(today.getTemperatureMin())));
            this.tvMaxTemperature.setText("" + Math.round(AppUtils.fahrenheitToCelsius(today.getTemperatureMax())));
            this.tvTypeTemperature.setText("C");

        }


        // Wind speed arrives in mph and is converted to km/h only when the distance flag is on.
        // The unit label follows the same flag.
        if (isDistanceEnabled()) {
            tvWindSpeed.setText("" + Math.round(AppUtils.mphToKmh(this.currently.getWindSpeed())));
            tvSpeedUnit.setText(R.string.distance_km);

        } else {
            tvWindSpeed.setText("" + Math.round(this.currently.getWindSpeed()));
            tvSpeedUnit.setText(R.string.distance_mi);
        }
        // Cloud cover and humidity are fractions scaled to percent. For example, 0.63 becomes
        // "63%".
        tvCloudCover.setText(Math.round(currently.getCloudCover() * 100.0) + "%");
        ivWeatherHome.setImageResource(AppUtils.getIconResource(currently.getIcon()));
        this.tvHumidity.setText(Math.round(currently.getHumidity() * 100.0) + "%");
        this.tvPressure.setText(Math.round(currently.getPressure()) + " mbar");
        if (isTemperatureEnabled()) {
            tvWillHome.setText("" + Math.round(currently.getApparentTemperature()));
            this.tvDewPoint.setText("" + Math.round(currently.getDewPoint()));
        } else {
            tvWillHome.setText("" + Math.round((AppUtils.fahrenheitToCelsius(currently.getApparentTemperature()))));
            this.tvDewPoint.setText("" + Math.round(AppUtils.fahrenheitToCelsius(currently.getDewPoint())));
        }

        if (isDistanceEnabled()) {
            // The pattern prints up to six decimals and drops trailing zeros. A converted
            // intensity of 0.254 prints "0.254 mm", and 0.0 prints "0 mm".
            DecimalFormat newFormat = new DecimalFormat("#.######");
            tvPrecipitation.setText(String.valueOf(newFormat.format(AppUtils.inchesToMillimeters(currently.getPrecipIntensity())) + " mm"));
        } else {
            // The imperial branch appends the raw double, so 0.01 shows as "0.01 in".
            tvPrecipitation.setText(currently.getPrecipIntensity() + " in");
        }

        // New adapters are built on every render, because the unit and time-format flags are
        // passed in at construction time. The fragment is passed as both callbacks.
        hourlyAdapter = new HourlyForecastAdapter(getContext(), hourlyData, timeOffset, isTemperatureEnabled(), isTimeFormatEnabled(), this, this);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvHour.setLayoutManager(horizontalLayoutManagaer);
        rvHour.setItemAnimator(new DefaultItemAnimator());
        rvHour.setAdapter(hourlyAdapter);
        hourlyAdapter.notifyDataSetChanged();

        dailyAdapter = new DailyForecastAdapter(getContext(), dailyData, timezone, isTemperatureEnabled(), this, this);
        LinearLayoutManager verticalLayoutManagaer = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvDay.setLayoutManager(verticalLayoutManagaer);
        rvDay.setItemAnimator(new DefaultItemAnimator());
        rvDay.setNestedScrollingEnabled(false);
        // The 600-pixel minimum height is applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            rvDay.setMinimumHeight(600);
        }
        rvDay.setAdapter(dailyAdapter);
        dailyAdapter.notifyDataSetChanged();

        tvWind.setText(AppUtils.getWindDirection(currently.getWindBearing(), getContext()));
        ivPrecipType.setImageResource(AppUtils.getIconResource(currently.getIcon()));
        hostActivity.setBackgroundImage(AppUtils.getBackgroundForIcon(currently.getIcon()));

        scrollWeather.setOnTouchListener(new AllowRefreshInterceptListener(this));
        // This replaces whichever touch listener was set before, including the one from the
        // previous line and the one from bindViews.
        scrollWeather.setOnTouchListener(new BlockRefreshInterceptListener(this));

        scrollWeather.getViewTreeObserver().removeOnScrollChangedListener(refreshScrollListener);
        scrollWeather.getViewTreeObserver().addOnScrollChangedListener(refreshScrollListener);
    }

    /**
     * Re-renders the temperatures from the currently and today fields without a new request.
     * Before any updateUI, these are the empty objects from the field initializers.
     */
    @Override
    public void onTemperatureChanged() {
        super.onTemperatureChanged();
        if (isTemperatureEnabled()) {
            tvWillHome.setText("" + Math.round(currently.getApparentTemperature()));
            this.tvDewPoint.setText("" + Math.round(currently.getDewPoint()));
            this.tvTemperature.setText("" + Math.round(currently.getTemperature()));
            this.tvMinTemperature.setText("" + Math.round(today.getTemperatureMin()));
            this.tvMaxTemperature.setText("" + Math.round(today.getTemperatureMax()));
            this.tvTypeTemperature.setText("F");
        } else {
            tvWillHome.setText("" + Math.round(AppUtils.fahrenheitToCelsius(currently.getApparentTemperature())));
            this.tvDewPoint.setText("" + Math.round(AppUtils.fahrenheitToCelsius(currently.getDewPoint())));
            this.tvMinTemperature.setText("" + Math.round(AppUtils.fahrenheitToCelsius(today.getTemperatureMin())));
            this.tvMaxTemperature.setText("" + Math.round(AppUtils.fahrenheitToCelsius(today.getTemperatureMax())));
            this.tvTypeTemperature.setText("C");
            // Applies the same 1 to 9 leading-zero rule as updateUI, so both paths show the same
            // text.
            if (Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())) < 10 & Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())) > 0) {
                this.tvTemperature.setText("0" + Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())));
            } else
                this.tvTemperature.setText("" + Math.round(AppUtils.fahrenheitToCelsius(currently.getTemperature())));
        }
        // The adapters take the temperature flag in their constructors, so new ones are built. The
        // layout managers set by updateUI stay on the views.
        hourlyAdapter = new HourlyForecastAdapter(getContext(), hourlyData, timeOffset, isTemperatureEnabled(), isTimeFormatEnabled(), this, this);
        dailyAdapter = new DailyForecastAdapter(getContext(), dailyData, timezone, isTemperatureEnabled(), this, this);
        rvHour.setAdapter(hourlyAdapter);
        rvDay.setAdapter(dailyAdapter);
        hourlyAdapter.notifyDataSetChanged();
        dailyAdapter.notifyDataSetChanged();
    }

    /**
     * Only precipitation and wind depend on the distance flag. The adapters are left as they are.
     */
    @Override
    public void onDistanceUnitChanged() {
        super.onDistanceUnitChanged();
        if (isDistanceEnabled()) {
            DecimalFormat newFormat = new DecimalFormat("#.######");
            tvPrecipitation.setText(String.valueOf(newFormat.format(AppUtils.inchesToMillimeters(currently.getPrecipIntensity())) + " mm"));
            tvWindSpeed.setText(String.valueOf(Math.round(AppUtils.mphToKmh(this.currently.getWindSpeed()))));
            tvSpeedUnit.setText(R.string.distance_km);
        } else {
            tvPrecipitation.setText(currently.getPrecipIntensity() + " in");
            tvWindSpeed.setText(String.valueOf(Math.round(this.currently.getWindSpeed())));
            tvSpeedUnit.setText(R.string.distance_mi);
        }
    }

    @Override
    public void onTimeFormatChanged() {
        super.onTimeFormatChanged();
        // timezone is assigned only in updateUI, so a null value skips this refresh when no
        // weather has been shown yet.
        if (timezone != null) {
            if (!isTimeFormatEnabled()) {
                this.tvSunrise.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunriseTime() * 1000L, timeOffset, "HH:mm"));
                this.tvSunset.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunsetTime() * 1000L, timeOffset, "HH:mm"));
            } else {
                this.tvSunrise.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunriseTime() * 1000L, timeOffset, "hh:mm a"));
                this.tvSunset.setText(DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunsetTime() * 1000L, timeOffset, "hh:mm a"));
            }
            onWeatherRefresh();
            // Only the hourly adapter receives the time-format flag, so it is the only one
            // rebuilt.
            hourlyAdapter = new HourlyForecastAdapter(getContext(), hourlyData, timeOffset, isTemperatureEnabled(), isTimeFormatEnabled(), this, this);
            rvHour.setAdapter(hourlyAdapter);
            hourlyAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Clears the dialog and spinner for every request type. For weather requests it also clears
     * the pending flag and shows a non-empty message. super is always called last.
     */
    @Override
    public void onWeatherError(RequestType requestType, int errorCode, String error) {
        AppUtils.hideProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        Log.e(this.getClass().getSimpleName(), "onError: " + address.getFormatted_address());
        if (requestType.equals(RequestType.WEATHER_REQUEST)) {
            weatherRequest.setPending(false);
            hostActivity.setDataLoaded(true);
            // Any error code other than -101 switches to the fallback background. -101 keeps the
            // current one.
            if (errorCode != -101)
                hostActivity.setBackgroundImage(R.drawable.bg1);
            swipeRefreshLayout.setRefreshing(false);
            if (!error.isEmpty()) {
                showToast(error);
            }
        }
        super.onWeatherError(requestType, errorCode, error);
    }

    /**
     * Volley-level failure: super runs first, then the page falls back to the default background
     * and stops the spinner.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        hostActivity.setBackgroundImage(R.drawable.bg1);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Both "more" links open a full-list fragment. They pass the list, timezone, offset and
     * address name in a Bundle and lock the shared static drawer closed while it is shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMoreHour:
                if (hourlyData.size() != 0) {
                    hostActivity.hourlyFragment = new HourlyFragment();
                    Bundle bundle = new Bundle();
                    // hourlyData is an ArrayList, which is Serializable, so it can go into the
                    // Bundle as it is.
                    bundle.putSerializable("KEY_HOURLY", hourlyData);
                    bundle.putString("KEY_TIMEZONE", timezone);
                    bundle.putInt("KEY_OFFSET", timeOffset);
                    bundle.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                    hostActivity.hourlyFragment.setArguments(bundle);
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    hostActivity.addFragment(hostActivity.hourlyFragment, true);
                }
                break;
            case R.id.llMoreDay:
                // Opening the daily list is gated on hourlyData having entries, and the Bundle
                // carries dailyData.
                if (hourlyData.size() != 0) {
                    hostActivity.dailyFragment = new DailyFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_DAY", dailyData);
                    bundle.putString("KEY_TIMEZONE", timezone);
                    bundle.putInt("KEY_OFFSET", timeOffset);
                    bundle.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                    hostActivity.dailyFragment.setArguments(bundle);
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    hostActivity.addFragment(hostActivity.dailyFragment, true);
                }
                break;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Row taps from the adapters open the same full-list fragments as the "more" links, without
     * the size check that onClick uses.
     */
    @Override
    public void onItemClick(View view, boolean isLongClick) {
        switch (view.getId()) {
            case R.id.rl_day:
                hostActivity.dailyFragment = new DailyFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_DAY", dailyData);
                bundle.putString("KEY_TIMEZONE", timezone);
                bundle.putInt("KEY_OFFSET", timeOffset);
                bundle.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                hostActivity.dailyFragment.setArguments(bundle);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                hostActivity.addFragment(hostActivity.dailyFragment, true);

                break;
            case R.id.ll_hour:
                hostActivity.hourlyFragment = new HourlyFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("KEY_HOURLY", hourlyData);
                bundle1.putString("KEY_TIMEZONE", timezone);
                bundle1.putInt("KEY_OFFSET", timeOffset);
                bundle1.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                hostActivity.hourlyFragment.setArguments(bundle1);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                hostActivity.addFragment(hostActivity.hourlyFragment, true);

                break;
        }

    }

    /**
     * A tap on a daily row's content opens a detail list for that day. The day's timestamp is
     * taken from weatherEntity at the tapped position.
     */
    @Override
    public void onItemClick(View view, int position, boolean isLongClick) {
        switch (view.getId()) {
            case R.id.tvDayItemCon:
                try {
                    if (weatherEntity != null) {
                        String addressName = address.getFormatted_address();
                        double latitude = address.getGeometry().getLocation().getLat();
                        double longitude = address.getGeometry().getLocation().getLng();
                        long ts = weatherEntity.getDaily().getData().get(position).getTime();
                        hostActivity.detailFragment = ListFragment.newInstance(addressName, timezone, latitude, longitude, ts);
                        NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        hostActivity.addFragment(hostActivity.detailFragment, true);
                    }
                } catch (Exception ex) {
                    DebugLog.loge(ex);
                }
                break;
        }
    }

    /**
     * Touches on hourly or daily rows ask the ViewPager not to intercept the gesture, so a swipe
     * inside a row is not taken as a page swipe.
     */
    @Override
    public void onItemTouch(View view, int position) {
        switch (view.getId()) {
            case R.id.rl_day:
                hostActivity.getViewPager().requestDisallowInterceptTouchEvent(true);
                break;

            case R.id.ll_hour:
                hostActivity.getViewPager().requestDisallowInterceptTouchEvent(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the current wall-clock time shifted by timeOffset. In 12-hour mode the AM/PM marker
     * goes in tvTypeTime, which is hidden in 24-hour mode.
     */
    @Override
    public void onWeatherRefresh() {
        try {
            if (!isTimeFormatEnabled()) {
                this.tvHour.setText(DateFormatter.formatCurrentTime(timeOffset, "HH:mm"));
                tvTypeTime.setVisibility(View.GONE);
            } else {
                this.tvHour.setText(DateFormatter.formatCurrentTime(timeOffset, "hh:mm"));
                tvTypeTime.setText(DateFormatter.formatCurrentTime(timeOffset, "a"));
                tvTypeTime.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }
}
