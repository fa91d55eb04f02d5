/*
 * Shows hourly weather for one place at one timestamp and loads it on demand. newInstance packs
 * the address, time zone, coordinates and time into the arguments, and onCreate unpacks them and
 * creates a WeatherRequester only when an address is present. onCreateView then binds the views
 * and calls loadWeather. loadWeather uses cached hourly data from LocalDataStore if there is any,
 * shows a toast when offline, and otherwise starts a request. onWeatherSuccess parses the reply,
 * passes it to updateUI and caches it; updateUI refills items, builds the adapter and sets the
 * dated title once.
 */
package com.weather.weathersam.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.weather.weathersam.R;
import com.weather.weathersam.adapters.WeatherDetailsAdapter;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.models.weather.DataHour;
import com.weather.weathersam.models.weather.WeatherEntity;
import com.weather.weathersam.network.RequestType;
import com.weather.weathersam.network.WeatherRequester;
import com.weather.weathersam.util.AdHelper;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.util.DateFormatter;
import com.weather.weathersam.weather.WeatherConstants;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends BaseFragment {

    private View rootView, progressBar;
    private Toolbar toolbar;
    private TextView tvHourlyTime;

    private ListView listView;
    private TextView tvAddressName;
    private LinearLayout bannerLayout;

    private String timeZone;

    private int timeOffset = 0;
    /**
     * Makes the title update in updateUI happen once, so a later update does not append the date a
     * second time.
     */
    private boolean timeLabelSet = false;

    private WeatherDetailsAdapter adapter;
    private ArrayList<Object> items = new ArrayList<>();
    private String addressName;
    /**
     * A timestamp in seconds: updateUI multiplies it by 1000 before formatting, and loadWeather
     * uses it as the last part of the cache key.
     */
    private long time;

    /**
     * Created only when the arguments carry an address, which is also the only case in which
     * onCreateView calls loadWeather.
     */
    private WeatherRequester weatherRequester;
    private double latitude, longitude;


    public static ListFragment newInstance(String address_name, String timezone, double latitude, double longitude, long timestamp) {
        Bundle bundle = new Bundle();
        DebugLog.loge("address_name: " + address_name);
        bundle.putString("address_name", address_name);
        bundle.putString("timeZone", timezone);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putLong("time", timestamp);
        ListFragment listFragment = new ListFragment();
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without an address_name argument, every field stays unset and onCreateView falls back to
        // the base view.
        if (bundle != null && bundle.containsKey("address_name")) {
            addressName = bundle.getString("address_name");
            timeZone = bundle.getString("timeZone");
            latitude = bundle.getDouble("latitude");
            longitude = bundle.getDouble("longitude");
            time = bundle.getLong("time");
            weatherRequester = new WeatherRequester(this);
            DebugLog.loge("address_name: " + addressName);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // addressName, set in onCreate, decides between this weather layout and the BaseFragment
        // view; the base path skips bindViews and loadWeather.
        if (addressName != null) {
            rootView = inflater.inflate(R.layout.fragment_list_hourly, container, false);
            bindViews();
            loadWeather();
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    private void bindViews() {
        progressBar = rootView.findViewById(R.id.progressBar);
        toolbar = rootView.findViewById(R.id.toolbar_hourly);
        tvAddressName = rootView.findViewById(R.id.tv_address_name);
        tvHourlyTime = rootView.findViewById(R.id.tv_hourly_time);
        listView = rootView.findViewById(R.id.lvHour);
        bannerLayout = rootView.findViewById(R.id.ll_banner_bottom);
        setupAds();
        // The spinner stays visible until loadWeather finds cached data or finds no network, or
        // until the request reports success or error.
        progressBar.setVisibility(View.VISIBLE);
        tvAddressName.setText(addressName);
        tvHourlyTime.setText(getContext().getString(R.string.title_hourly_weather));

        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void loadWeather() {
        // The cache key joins the coordinates and time with commas; for example, latitude 10.5,
        // longitude 20.25 and time 300 give "10.5,20.25,300".
        WeatherEntity weatherEntity = LocalDataStore.getInstance().getHourlyWeatherData(getContext(), latitude + "," + longitude + "," + time);
        if (weatherEntity != null) {
            progressBar.setVisibility(View.GONE);

            updateUI(weatherEntity);
        } else if (!UtilsLib.isNetworkConnect(getContext())) {
            UtilsLib.showToast(getContext(), getContext().getString(R.string.network_not_found));
            progressBar.setVisibility(View.GONE);

        } else {
            // The reply comes back through onWeatherSuccess or onWeatherError, and both of them
            // hide the progress bar.
            weatherRequester.requestHourlyWeather(latitude, longitude, time);
        }
    }

    public void setupAds() {
        AdHelper.addBannerAdView(bannerLayout, WeatherConstants.adPlacement);
    }


    private void updateHourlyItems(List<DataHour> data) {
        // A null data list leaves the previous items in place.
        if (data != null) {
            items.clear();
            items.addAll(data);

            AppUtils.setItems(items);
        }
    }

    public void updateUI(WeatherEntity weatherEntity) {
        if (weatherEntity != null) {
            try {
                // getOffset() is in hours, possibly fractional, and is kept in whole hours, as
                // WeatherDetailsAdapter and DateFormatter take it. An unparsable value keeps the
                // previous timeOffset, which starts at 0.
                timeOffset = (int) Float.parseFloat(weatherEntity.getOffset());
            } catch (NumberFormatException e) {
            }

            updateHourlyItems(weatherEntity.getHourly().getData());
            timeZone = weatherEntity.getTimezone();

            adapter = new WeatherDetailsAdapter(getActivity(), items, null, weatherEntity.getTimezone(), timeOffset
                    , WeatherConstants.hourlyViewMode, isTemperatureEnabled(), isDistanceEnabled(), isTimeFormatEnabled());

            listView.setAdapter(adapter);

            adapter.notifyDataSetChanged();


            // Empty hourly data hides the list, and the host activity shows the bg1 background.
            if (items.size() == 0) {
                listView.setVisibility(View.GONE);
                hostActivity.setBackgroundImage(R.drawable.bg1);
            } else {
                listView.setVisibility(View.VISIBLE);
            }

            // Only the first successful update appends the date, which is formatted from the
            // requested time and the offset parsed above.
            if (!timeLabelSet) {
                tvHourlyTime.setText(getContext().getString(R.string.title_hourly_weather)
                        + " "
                        + DateFormatter.formatDateLocalized(time * 1000,
                        timeOffset, getContext()));
                timeLabelSet = true;
            }
        }
    }


    @Override
    public void onWeatherSuccess(RequestType requestType, String result, String cityStringKey) {
        super.onWeatherSuccess(requestType, result, cityStringKey);
        // Hidden for every request type, before the type is checked.
        progressBar.setVisibility(View.GONE);
        if (requestType.equals(RequestType.WEATHER_REQUEST_HOURLY)) {
            weatherRequester.setPending(false);
            WeatherEntity weatherEntity = AppUtils.parseWeatherEntity(result);
            if (weatherEntity != null) {

                try {
                    // An entity without a current block is dropped: it is neither shown nor
                    // cached.
                    if (weatherEntity.getCurrently() != null) {

                        updateUI(weatherEntity);
                        // Cached under "lat,lon,cityStringKey", while loadWeather reads with the
                        // time in that last place, so a later cache hit needs cityStringKey to
                        // match the text of time.
                        LocalDataStore.getInstance().saveHourlyWeatherData(getContext(), latitude + "," + longitude + "," + cityStringKey, weatherEntity);

                    }
                } catch (Exception e) {
                    DebugLog.loge(e);
                }
            }
        }
    }

    @Override
    public void onWeatherError(RequestType requestType, int error_code, String messageString) {
        super.onWeatherError(requestType, error_code, messageString);
        // On an error only the progress bar is hidden, and the list keeps whatever it showed
        // before.
        progressBar.setVisibility(View.GONE);
    }

}
