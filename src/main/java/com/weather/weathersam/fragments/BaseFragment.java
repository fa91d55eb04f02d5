/*
 * Base support fragment that hooks each subclass into a weather presenter and the three
 * unit-change notifiers, and gives it readers for the stored unit flags. onCreate builds a
 * WeatherPresenter for this fragment and registers it with the temperature, distance and
 * time-format notifiers. onDestroy removes it from the same three, so the registration lasts from
 * create to destroy. The weather, error, refresh and unit-change callbacks are empty hooks that
 * subclasses override. The flag readers parse string preferences, so any stored text other than
 * "true" in any letter case reads as false.
 */
package com.weather.weathersam.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weather.weathersam.MainActivity;
import com.weather.weathersam.activities.BaseActivity;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.network.RequestType;
import com.weather.weathersam.network.WeatherListener;
import com.weather.weathersam.weather.WeatherPresenter;
import com.weather.weathersam.weather.listeners.distance.DistanceListener;
import com.weather.weathersam.weather.listeners.temperature.TemperatureListener;
import com.weather.weathersam.weather.listeners.timeformat.TimeFormatListener;
import com.weather.weathersam.weather.notifier.DistanceChangeNotifier;
import com.weather.weathersam.weather.notifier.TemperatureChangeNotifier;
import com.weather.weathersam.weather.notifier.TimeFormatChangeNotifier;

public class BaseFragment extends Fragment implements Response.ErrorListener, WeatherListener,
        TemperatureListener, DistanceListener, TimeFormatListener {

    private WeatherPresenter weatherPresenter;
    public MainActivity hostActivity;

    public BaseFragment() {
        // Takes the main activity's static instance when the fragment is constructed, which is
        // before it is attached.
        hostActivity = MainActivity.getInstance();
    }

    /**
     * Returns whatever BaseActivity reports as the current activity, not the fragment's own host.
     * Every getContext call in subclasses therefore uses that activity.
     */
    @Override
    public Context getContext() {
        return BaseActivity.getCurrentActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        weatherPresenter = new WeatherPresenter(this);
        TemperatureChangeNotifier.addListener(this);
        DistanceChangeNotifier.addListener(this);
        TimeFormatChangeNotifier.addListener(this);
    }

    @Override
    public void onDestroy() {
        TemperatureChangeNotifier.removeListener(this);
        DistanceChangeNotifier.removeListener(this);
        TimeFormatChangeNotifier.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onWeatherSuccess(RequestType requestType, String file, String path) {

    }

    @Override
    public void onWeatherError(RequestType requestType, int file, String path) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }


    @Override
    public void onTemperatureChanged() {

    }

    @Override
    public void onTimeFormatChanged() {

    }

    @Override
    public void onDistanceUnitChanged() {

    }

    /**
     * A missing key returns "fail", which parses to false, so an unset flag reads as disabled.
     */
    public boolean isTimeFormatEnabled() {
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT",
                this.getContext()));
    }

    public boolean isTemperatureEnabled() {
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE",
                this.getContext()));
    }

    public boolean isDistanceEnabled() {
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE",
                this.getContext()));
    }

    @Override
    public void onWeatherRefresh() {

    }

    /**
     * Shows the toast through the main activity instance, not this fragment's context. Prefixing
     * "" turns a null description into the text null rather than failing.
     */
    public void showToast(String des) {
        Toast.makeText(MainActivity.getInstance(), "" + des, Toast.LENGTH_LONG).show();
    }
}
