package com.weather.weathersam.network;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.weather.weathersam.R;
import com.weather.weathersam.TestSupport;
import com.weather.weathersam.activities.SearchLocationActivity;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.models.weather.WeatherEntity;
import com.weather.weathersam.service.FetchAddressIntentService;
import com.weather.weathersam.service.LocationService;
import com.weather.weathersam.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's network code against the stand-in server (TestSupport). */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** Each callback as "TYPE code|updatedTime", and the bodies of the successes. */
    private final List<String> calls = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();
    private final WeatherListener listener = new WeatherListener() {
        @Override
        public void onWeatherSuccess(RequestType type, String result, String updatedTime) {
            calls.add(type + " " + updatedTime);
            bodies.add(result);
        }

        @Override
        public void onWeatherError(RequestType type, int code, String message) {
            calls.add(type + " " + code);
        }
    };

    @After
    public void serverBack() {
        TestSupport.server();
    }

    private void await(int n) {
        assertTrue(calls.toString(), TestSupport.waitFor(() -> calls.size() >= n));
    }

    @Test
    public void forecastsForTwoPlacesAndOneHourParseWithTheirOwnValues() {
        TestSupport.server();
        new WeatherRequester(listener).getWeatherData(51.5, -0.12, 0);
        await(1);
        new WeatherRequester(listener).getWeatherData(35.68, 139.69, 0);
        await(2);
        new WeatherRequester(listener).requestHourlyWeather(35.68, 139.69, 1700000000L);
        await(3);
        assertEquals("[WEATHER_REQUEST , WEATHER_REQUEST , WEATHER_REQUEST_HOURLY 1700000000]", calls.toString());
        WeatherEntity london = AppUtils.parseWeatherEntity(bodies.get(0));
        WeatherEntity tokyo = AppUtils.parseWeatherEntity(bodies.get(1));
        WeatherEntity hour = AppUtils.parseWeatherEntity(bodies.get(2));
        assertEquals("Europe/London 0", london.getTimezone() + " " + london.getOffset());
        assertEquals("Asia/Tokyo 9", tokyo.getTimezone() + " " + tokyo.getOffset());
        assertTrue(london.getCurrently().getTemperature() != tokyo.getCurrently().getTemperature());
        assertTrue(tokyo.getHourly().getData().size() > 0 && tokyo.getDaily().getData().size() > 0);
        assertEquals(1700000000L, hour.getCurrently().getTime());
    }

    @Test
    public void geocodeByAddressFindsTheCityAndByCoordinatesNamesTheNearest() {
        TestSupport.server();
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
        EditText input = (EditText) search.findViewById(R.id.et_search_location);
        ListView list = (ListView) search.findViewById(R.id.lv_search_location);
        input.setText("Osaka");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        assertEquals("Osaka, Japan", ((Address) list.getAdapter().getItem(0)).getFormatted_address());

        // A fix near Paris: the Geocoder finds nothing here, so the proxy's geocode answers.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        Location fix = new Location("gps");
        fix.setLatitude(48.80);
        fix.setLongitude(2.30);
        service.onLocationChanged(fix);
        Intent fetch = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(FetchAddressIntentService.class, fetch).create().startCommand(0, 1);
        assertTrue(TestSupport.waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty()));
        Address saved = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", Address.class, app);
        assertEquals("Île-de-France, France", saved.getFormatted_address());
    }

    @Test
    public void ipLocationResolvesAfterTheKeyStep() {
        TestSupport.server();
        new LocationDetector(listener).detectLocation(app);
        await(1);
        assertEquals("[CURRENT_LOCATION_IP ]", calls.toString());
        assertTrue(bodies.get(0).contains("\"city\":\"London\""));
        assertTrue(!PreferenceHelper.getApiKeyFindLocation(app).isEmpty());
    }

    @Test
    public void unknownPlaceStoppedServerOrFreshDataEndInTheErrorPath() {
        TestSupport.server();
        new WeatherRequester(listener).getWeatherData(135.0, 10.0, 0);
        await(1);
        // Data under 5 minutes old: no request, -101 at once.
        new WeatherRequester(listener).getWeatherData(51.5, -0.12, System.currentTimeMillis() - 1000);
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
        EditText input = (EditText) search.findViewById(R.id.et_search_location);
        input.setText("Xyzzyville");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.waitFor(() -> "No result found".equals(ShadowToast.getTextOfLatestToast())));

        TestSupport.serverDown();
        new WeatherRequester(listener).getWeatherData(51.5, -0.12, 0);
        await(3);
        new WeatherRequester(listener).requestHourlyWeather(51.5, -0.12, 1700000000L);
        await(4);
        new LocationDetector(listener).detectLocation(app);
        await(5);
        assertEquals("[WEATHER_REQUEST -101, WEATHER_REQUEST -101, WEATHER_REQUEST -101,"
                + " WEATHER_REQUEST_HOURLY -101, CURRENT_LOCATION_IP -101]", calls.toString());
        // A failed key step stores no key.
        assertEquals("", PreferenceHelper.getApiKeyFindLocation(app));
        // The search's server request fails; its 10 s timeout hides the progress.
        input.setText("Lagos");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View progress = search.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, progress.getVisibility());
    }
}
