/*
 * Shows a list of daily forecasts for one place. onCreateView inflates the layout, marks the daily
 * screen open in WeatherConstants and calls setupViews. setupViews reads the day list, time
 * offset, time zone and address name from the fragment arguments, copies the days into
 * adapterItems and binds a WeatherDetailsAdapter in daily view mode to the list view. When the
 * temperature or distance unit changes, the adapter is rebuilt over the same adapterItems so the
 * rows pick up the new settings.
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
import com.weather.weathersam.models.weather.DataDay;
import com.weather.weathersam.util.AdHelper;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.weather.WeatherConstants;

import java.util.ArrayList;

public class DailyFragment extends BaseFragment {

    private View rootView;
    private Toolbar toolbar;

    private ListView listView;
    private TextView tvAddressName;
    private LinearLayout bannerLayout;

    private String timeZone;

    private int timeOffset = 0;

    private WeatherDetailsAdapter adapter;

    /**
     * This backing list is cleared and refilled in place, so the same list object goes to
     * AppUtils.setItems and to every adapter built here.
     */
    private ArrayList<Object> adapterItems = new ArrayList<>();

    private ArrayList<DataDay> dailyItems = new ArrayList<>();
    private String addressName;


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list_day, container, false);

        WeatherConstants.dailyScreenOpen = true;
        // Incremented on every view creation, including each time this fragment's view is
        // recreated.
        WeatherConstants.screenOpenCount++;
        setupViews();
        return rootView;
    }

    private void syncItems() {

        // Clearing first means a repeated call replaces the days instead of appending them a
        // second time.
        adapterItems.clear();
        adapterItems.addAll(dailyItems);

        AppUtils.setItems(adapterItems);

    }

    private void setupViews() {

        toolbar = rootView.findViewById(R.id.toolbar_daily);
        tvAddressName = rootView.findViewById(R.id.tv_address_name);
        listView = rootView.findViewById(R.id.lvDay);
        bannerLayout = rootView.findViewById(R.id.ll_banner_bottom);

        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadAds();

        Bundle arguments = getArguments();
        // An unchecked cast: whatever Serializable is stored under KEY_DAY is taken as a list of
        // DataDay.
        dailyItems = (ArrayList<DataDay>) arguments.getSerializable("KEY_DAY");
        // Bundle.getInt gives 0 when KEY_OFFSET is absent, which is the same as the field's
        // default.
        timeOffset = arguments.getInt("KEY_OFFSET");
        timeZone = arguments.getString("KEY_TIMEZONE");
        addressName = arguments.getString("KEY_ADDRESS_NAME");

        tvAddressName.setText(addressName);

        syncItems();

        // Daily data goes in the third constructor argument, with null in the second.
        // HourlyFragment uses the reverse for hourly data.
        adapter = new WeatherDetailsAdapter(getActivity(), null, adapterItems, timeZone, timeOffset
                , WeatherConstants.dailyViewMode, isTemperatureEnabled(), isDistanceEnabled(), isTimeFormatEnabled());

        listView.setAdapter(adapter);

        // An empty forecast hides the list, and the host activity shows the bg1 background in its
        // place.
        if (adapterItems.size() == 0) {
            listView.setVisibility(View.GONE);
            hostActivity.setBackgroundImage(R.drawable.bg1);
        } else {
            listView.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }


    public void loadAds() {
        AdHelper.addBannerAdView(bannerLayout, WeatherConstants.adPlacement);
    }


    @Override
    public void onTemperatureChanged() {
        super.onTemperatureChanged();
        // A new adapter is built, not updated, because the unit flags such as
        // isTemperatureEnabled() are passed only at construction. The data list itself is
        // unchanged.
        adapter = new WeatherDetailsAdapter(getActivity(), null, adapterItems, timeZone, timeOffset
                , WeatherConstants.dailyViewMode, isTemperatureEnabled(), isDistanceEnabled(), isTimeFormatEnabled());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDistanceUnitChanged() {
        super.onDistanceUnitChanged();
        // This is the same rebuild as for temperature, and it picks up the new distance setting.
        adapter = new WeatherDetailsAdapter(getActivity(), null, adapterItems, timeZone, timeOffset
                , WeatherConstants.dailyViewMode, isTemperatureEnabled(), isDistanceEnabled(), isTimeFormatEnabled());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
