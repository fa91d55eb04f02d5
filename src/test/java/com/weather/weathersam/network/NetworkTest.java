/*
 * Drives WeatherRequester and LocationDetector through one shared WeatherListener that records
 * each callback in order. Successes add their type and updatedTime and keep the body for AppUtils
 * to parse. Errors add their type and code. Results arrive after the request call returns, so each
 * test waits with await for the expected number of callbacks before asserting. The last test also
 * drives SearchLocationActivity's search box, then makes every request fail with
 * TestSupport.serverDown.
 */
package com.weather.weathersam.network;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.weather.weathersam.R;
import com.weather.weathersam.TestSupport;
import com.weather.weathersam.activities.SearchLocationActivity;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.weather.WeatherEntity;
import com.weather.weathersam.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's network code against the stand-in server (TestSupport). */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Context handed to LocationDetector and PreferenceHelper in the failure test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** Each callback as "TYPE code|updatedTime", and the bodies of the successes. */
    private final List<String> calls = new ArrayList<>();
    /**
     * Only successes add here, so an index counts successes, not calls; in the first test both
     * succeed, giving 0 for the forecast and 1 for the hour.
     */
    private final List<String> bodies = new ArrayList<>();
    private final WeatherListener listener = new WeatherListener() {
        @Override
        public void onWeatherSuccess(RequestType type, String result, String updatedTime) {
            // An empty updatedTime leaves a trailing space, as in "WEATHER_REQUEST ", which the
            // forecast assertions expect.
            calls.add(type + " " + updatedTime);
            bodies.add(result);
        }

        @Override
        public void onWeatherError(RequestType type, int code, String message) {
            // Every failure these tests expect carries -101, whether refused or unreachable.
            calls.add(type + " " + code);
        }
    };

    /** Also undoes serverDown for the tests that follow. */
    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Uses >= so extra callbacks never block. On timeout, the recorded calls become the failure
     * message.
     */
    private void await(int n) {
        assertTrue(calls.toString(), TestSupport.waitFor(() -> calls.size() >= n));
    }

    /** The place's coordinates and the chosen hour reach the server: its zone and that hour come back. */
    @Test
    public void forecastAndOneHourAreForThePlaceAndTimeAsked() {
        // Time 0 asks for the forecast; its success carries an empty updatedTime.
        new WeatherRequester(listener).getWeatherData(35.68, 139.69, 0);
        await(1);
        // Issued only after the first result lands, so the list order is fixed: forecast first,
        // hour second.
        new WeatherRequester(listener).requestHourlyWeather(35.68, 139.69, 1700000000L);
        await(2);
        assertEquals("[WEATHER_REQUEST , WEATHER_REQUEST_HOURLY 1700000000]", calls.toString());
        WeatherEntity tokyo = AppUtils.parseWeatherEntity(bodies.get(0));
        // Tokyo's zone and offset 9 in the body show the coordinates reached the server.
        assertEquals("Asia/Tokyo 9", tokyo.getTimezone() + " " + tokyo.getOffset());
        // The hour's body echoes the asked time 1700000000 as currently.time.
        assertEquals(1700000000L, AppUtils.parseWeatherEntity(bodies.get(1)).getCurrently().getTime());
    }

    /** A forecast goes out while an hour is being fetched; a second forecast meanwhile is refused. */
    @Test
    public void forecastIsRefusedOnlyWhileAForecastIsInFlight() {
        WeatherRequester requester = new WeatherRequester(listener);
        // The hourly fetch in flight does not block the forecast that follows.
        requester.requestHourlyWeather(35.68, 139.69, 1700000000L);
        requester.getWeatherData(35.68, 139.69, 0);
        // The second forecast while the first is still out is refused. The refusal is recorded
        // before either network success, so it sits at index 0.
        requester.getWeatherData(35.68, 139.69, 0);
        await(3);
        assertEquals("WEATHER_REQUEST -101", calls.get(0));
        // containsAll, because the two successes may finish in either order.
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("WEATHER_REQUEST_HOURLY 1700000000", "WEATHER_REQUEST ")));
    }

    @Test
    public void noMatchOrStoppedServerEndInTheErrorPath() {
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
        EditText input = (EditText) search.findViewById(R.id.et_search_location);
        input.setText("Xyzzyville");
        // The search action starts the lookup. A name with no match ends in the "No result found"
        // toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.waitFor(() -> "No result found".equals(ShadowToast.getTextOfLatestToast())));

        // Each request below is awaited before the next one starts, so the three error entries
        // land in call order.
        TestSupport.serverDown();
        new WeatherRequester(listener).getWeatherData(51.5, -0.12, 0);
        await(1);
        new WeatherRequester(listener).requestHourlyWeather(51.5, -0.12, 1700000000L);
        await(2);
        new LocationDetector(listener).detectLocation(app);
        await(3);
        // All three paths, including the IP location lookup, reach onWeatherError with -101.
        assertEquals("[WEATHER_REQUEST -101, WEATHER_REQUEST_HOURLY -101, CURRENT_LOCATION_IP -101]", calls.toString());
        // A failed key step stores no key.
        assertEquals("", PreferenceHelper.getApiKeyFindLocation(app));
        // The search's server request fails; its 10 s timeout hides the progress.
        input.setText("Lagos");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View progress = search.findViewById(R.id.progressBar);
        // The progress bar is shown as soon as the search starts, before any answer.
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Advances Robolectric's main-looper clock 11 s, one second past the timeout, so the
        // posted hide runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, progress.getVisibility());
    }
}
