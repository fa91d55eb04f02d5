/*
 * Tests the home-screen widget through Robolectric's AppWidgetManager shadow and reads the text of
 * the AdapterViewFlipper's current card. Creating a widget records a start of WidgetService but
 * does not run it; tests run it by hand with the recorded intent and poll with TestSupport.waitFor
 * until the shown text changes. setUp saves Tokyo and makes every update rebuild the host view, so
 * shown always reads the newest card. The tests cover a cached forecast followed by a refresh, a
 * tap routed through SettingActivity to MainActivity, and current-location mode that finds the IP
 * location.
 */
package com.weather.weathersam.widget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.TextView;

import com.weather.weathersam.MainActivity;
import com.weather.weathersam.Places;
import com.weather.weathersam.R;
import com.weather.weathersam.TestSupport;
import com.weather.weathersam.activities.SettingActivity;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.service.WidgetService;
import com.weather.weathersam.widgets.WidgetProvider;
import com.weather.weathersam.widgets.WidgetRemoteViewsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget for a saved place, kept fresh by WidgetService. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow used to create widgets and reach their host views.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Before
    public void setUp() {
        TestSupport.server();
        Places.save("Tokyo, Japan", 35.6762, 139.6503);
        // Each update gives a new view, as a home screen redraws an updated widget.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
    }

    /** Placed: the place, its last forecast and the time; a refresh brings the server's. */
    @Test
    public void placedWidgetShowsPlaceAndRefreshes() {
        // Its last forecast, two hours old: 212 °F.
        LocalDataStore.getInstance().saveWeatherData(app, 35.6762, 139.6503,
                "{\"currently\":{\"temperature\":212},\"updatedTime\":" + (System.currentTimeMillis() - 7200000) + "}");
        // Creating the widget runs its first update from the cached forecast: 212 °F gives
        // (212−32)·5/9 = 100, shown as "100°C".
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_weather);
        // The refresh service start is only recorded here; the intent is kept to run it below.
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals("Tokyo, Japan", shown(id, R.id.tv_widget_address));
        assertEquals("100°C", shown(id, R.id.tv_widget_temperature));
        // The time shows as two-digit hours and minutes.
        assertTrue(shown(id, R.id.tv_widget_time).matches("\\d\\d:\\d\\d"));

        // Runs the refresh with the recorded intent; the fetch completes later, hence the wait.
        Robolectric.buildService(WidgetService.class, refresh).create().startCommand(0, 1);
        // Waits until the text differs from the cached 100°C, meaning the server's forecast has
        // been drawn.
        assertTrue(TestSupport.waitFor(() -> !"100°C".equals(shown(id, R.id.tv_widget_temperature))));
        // Reads the forecast the refresh stored, so the expected text follows the server's value.
        double fahrenheit = LocalDataStore.getInstance().getWeatherData(app, 35.6762, 139.6503).getCurrently().getTemperature();
        assertEquals(Math.round((fahrenheit - 32) * 5 / 9) + "°C", shown(id, R.id.tv_widget_temperature));
    }

    /** A tap opens the app (through the launcher activity's redirect) on the widget's place. */
    @Test
    public void tapOpensPlacePage() {
        // A second saved place, so the tap must pick the widget's own place rather than the only
        // one.
        Places.save("Paris, France", 48.8566, 2.3522);
        PreferenceHelper.saveStringSPR("KEY_REMEMBER", "true", app);
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_weather);
        tap(id);

        // The tap's intent names the place in KEY_LOCATION_WIDGET.
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals("Tokyo, Japan", tap.getStringExtra("KEY_LOCATION_WIDGET"));
        // SettingActivity receives the tap's intent and redirects; the intent it starts then
        // builds MainActivity.
        Activity launcher = Robolectric.buildActivity(SettingActivity.class, tap).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        TextView title = (TextView) main.findViewById(R.id.tv_title_main);
        // The title is filled in after loading, so the test polls for it.
        assertTrue(TestSupport.waitFor(() -> "Tokyo, Japan".equals(title.getText().toString())));
    }

    /** Current location with none found yet: the widget's refresh finds the IP location and shows its weather. */
    @Test
    public void currentLocationWidgetFindsTheIpLocation() {
        // Current-location mode with no address saved yet under KEY_OBJECT_ADDRESS.
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, app);
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_weather);
        // With no location and no forecast, the temperature shows "--".
        assertEquals("--", shown(id, R.id.tv_widget_temperature));
        Robolectric.buildService(WidgetService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(TestSupport.waitFor(() -> !"--".equals(shown(id, R.id.tv_widget_temperature))));

        // The refresh saved the location it found under KEY_OBJECT_ADDRESS.
        Address found = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", Address.class, app);
        // The server's IP lookup resolves to London.
        assertTrue(found.getFormatted_address().startsWith("London"));
        assertEquals(found.getFormatted_address(), shown(id, R.id.tv_widget_address));
        // The stored forecast is keyed by the found coordinates, 51.5074 and −0.1278.
        double fahrenheit = LocalDataStore.getInstance().getWeatherData(app, 51.5074, -0.1278).getCurrently().getTemperature();
        assertEquals(Math.round((fahrenheit - 32) * 5 / 9) + "°C", shown(id, R.id.tv_widget_temperature));
    }

    private AdapterViewFlipper flipper(int id) {
        // getViewFor returns the widget's host view; the flipper is found inside it.
        return (AdapterViewFlipper) widgets.getViewFor(id).findViewById(R.id.adapter_view_flipper);
    }

    private String shown(int id, int textId) {
        // With views rebuilt on each update, the current view is the card from the latest update.
        return ((TextView) flipper(id).getCurrentView().findViewById(textId)).getText().toString();
    }

    /**
     * Taps the card. Robolectric's widget host builds the card without the collection-item flag
     * that Android's RemoteViewsService adds, which drops its fill-in intent; the card is applied
     * again with it, as on a device.
     */
    private void tap(int id) {
        AdapterViewFlipper flipper = flipper(id);
        // The same service intent the adapter binds, used to build the same view factory.
        Intent intent = ((RemoteViewsAdapter) flipper.getAdapter()).getRemoteViewsServiceIntent();
        RemoteViews card = Robolectric.buildService(WidgetRemoteViewsService.class, intent).create().get()
                .onGetViewFactory(intent).getViewAt(0);
        card.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        View frame = flipper.getCurrentView();
        // Reapplied onto the frame's first child, the card's root, so its click data is attached
        // to the shown views.
        card.reapply(app, ((ViewGroup) frame).getChildAt(0));
        // Clicks item 0; the fill-in intent merges into the widget's template, and the result is
        // recorded as a started activity.
        flipper.performItemClick(frame, 0, 0);
    }
}
