/*
 * Shows hourly forecasts for one place in a list. onCreateView marks the hourly screen open in
 * WeatherConstants and calls setupViews. setupViews reads KEY_HOURLY, KEY_TIMEZONE, KEY_OFFSET and
 * KEY_ADDRESS_NAME from the arguments, copies the hours into adapterItems and attaches a
 * WeatherDetailsAdapter in hourly view mode. A change to the temperature unit, distance unit or
 * time format rebuilds the adapter over the same adapterItems, so the new setting takes effect.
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

import com.weather.weathersam.R;
import com.weather.weathersam.adapters.WeatherDetailsAdapter;
import com.weather.weathersam.models.weather.DataHour;
import com.weather.weathersam.util.AdHelper;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.weather.WeatherConstants;

import java.util.ArrayList;

/**
 * Hourly version of DailyFragment. It shows the DataHour list passed in under KEY_HOURLY.
 */
public class HourlyFragment extends BaseFragment {

    private View rootView;
    private Toolbar toolbar;
    private TextView tvHourlyTime;

    private ListView listView;
    private TextView tvAddressName;
    private LinearLayout bannerLayout;

    private String timeZone;

    private int timeOffset = 0;

    private WeatherDetailsAdapter adapter;
    /**
     * Every adapter built here shares this list; syncItems refills it in place rather than
     * replacing it.
     */
    private ArrayList<Object> adapterItems = new ArrayList<>();

    private ArrayList<DataHour> hourlyItems = new ArrayList<>();
    private String addressName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list_hourly, container, false);

        WeatherConstants.hourlyScreenOpen = true;
        WeatherConstants.screenOpenCount++;
        setupViews();
        return rootView;
    }

    private void syncItems() {

        // A null or missing KEY_HOURLY list leaves adapterItems empty, and setupViews then hides
        // the list view.
        if (hourlyItems != null) {
            // Clearing before adding means the hours are never listed twice.
            adapterItems.clear();
            adapterItems.addAll(hourlyItems);
            AppUtils.setItems(adapterItems);
        }

    }

    private void setupViews() {

        toolbar = rootView.findViewById(R.id.toolbar_hourly);
        tvAddressName = rootView.findViewById(R.id.tv_address_name);
        tvHourlyTime = rootView.findViewById(R.id.tv_hourly_time);
        listView = rootView.findViewById(R.id.lvHour);
        bannerLayout = rootView.findViewById(R.id.ll_banner_bottom);

        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadAds();

        Bundle arguments = getArguments();
        // An unchecked cast of the Serializable argument to a list of DataHour; getSerializable
        // returns null when the key is absent.
        hourlyItems = (ArrayList<DataHour>) arguments.getSerializable("KEY_HOURLY");
        syncItems();
        timeZone = arguments.getString("KEY_TIMEZONE");

        // Bundle.getInt returns 0 when KEY_OFFSET is absent, which is the same as the field's
        // default.
        timeOffset = arguments.getInt("KEY_OFFSET");
        addressName = arguments.getString("KEY_ADDRESS_NAME");

        tvAddressName.setText(addressName);
        // Only the plain title is set here, while ListFragment adds a formatted date to the same
        // label.
        tvHourlyTime.setText(getContext().getString(R.string.title_hourly_weather));


        // Hourly data goes in the second constructor argument, with null in the third. This is the
        // reverse of DailyFragment.
        adapter = new WeatherDetailsAdapter(getActivity(), adapterItems, null, timeZone, timeOffset
                , WeatherConstants.hourlyViewMode, isTemperatureEnabled(), isDistanceEnabled(), isTimeFormatEnabled());

        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();


        // With no hours, the list is hidden and the host activity shows the bg1 background
        // instead.
        if (adapterItems.size() == 0) {
            listView.setVisibility(View.GONE);
            hostActivity.setBackgroundImage(R.drawable.bg1);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
    }

    public void loadAds() {
        AdHelper.addBannerAdView(bannerLayout, WeatherConstants.adPlacement);
    }

    @Override
    public void onTemperatureChanged() {
        super.onTemperatureChanged();
        // Rebuilt rather than updated, because the unit flags are read only when the adapter is
        // constructed.
        adapter = new WeatherDetailsAdapter(getActivity(), adapterItems, null, timeZone, timeOffset
                , WeatherConstants.hourlyViewMode, isTemperatureEnabled(), isDistanceEnabled(), isTimeFormatEnabled());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDistanceUnitChanged() {
        super.onDistanceUnitChanged();
        // The same rebuild, done for a distance-unit change.
        adapter = new WeatherDetailsAdapter(getActivity(), adapterItems, null, timeZone, timeOffset
                , WeatherConstants.hourlyViewMode, isTemperatureEnabled(), isDistanceEnabled(), isTimeFormatEnabled());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTimeFormatChanged() {
        super.onTimeFormatChanged();
        // The same rebuild for a time-format change; DailyFragment has no handler for this
        // setting.
        adapter = new WeatherDetailsAdapter(getActivity(), adapterItems, null, timeZone, timeOffset
                , WeatherConstants.hourlyViewMode, isTemperatureEnabled(), isDistanceEnabled(), isTimeFormatEnabled());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
