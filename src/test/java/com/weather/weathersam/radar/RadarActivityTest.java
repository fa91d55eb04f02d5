/*
 * Opens RadarActivity the way the app does: it clicks the drawer row on MainActivity and builds
 * the activity from the recorded intent. It then checks the address label and the HTML last passed
 * to the WebView through loadDataWithBaseURL. setUp saves KEY_REMEMBER and two places before
 * MainActivity is built, so both the main pager and the radar see Paris and Berlin. assertPage
 * ties each check to a place label, a coordinate text and a W.setOverlay call. The tests cover the
 * pager's position, the type drop-down and its saved choice, next/previous moves, and the drawer's
 * unit toggles.
 */
package com.weather.weathersam.radar;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.weather.weathersam.MainActivity;
import com.weather.weathersam.Places;
import com.weather.weathersam.R;
import com.weather.weathersam.TestSupport;
import com.weather.weathersam.database.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The radar screen as opened from the main screen's drawer, with Paris and Berlin saved as the
 * search screen saves them.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {
    /**
     * Kept across a test because openRadar reads its started activities and one test moves its
     * pager.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.server();
        // As the settings screen's Done leaves it, so the drawer toggles save.
        PreferenceHelper.saveStringSPR("KEY_REMEMBER", "true", RuntimeEnvironment.getApplication());
        // Saved in this order; the tests expect Paris to be shown first and Berlin to be next.
        Places.save("Paris, France", 48.8566, 2.3522);
        Places.save("Berlin, Germany", 52.52, 13.405);
        // visible() attaches the window so clicks and the pager act as on screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Taps the main drawer's "Weather radar" row and starts what it asked for. */
    private RadarActivity openRadar() {
        main.findViewById(R.id.llWeatherRadar).performClick();
        // getNextStartedActivity consumes the recorded intent, so each openRadar call needs its
        // own fresh click.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RadarActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is passed on so the radar gets the extras MainActivity chose.
        return Robolectric.buildActivity(RadarActivity.class, intent).setup().visible().get();
    }

    private static String page(RadarActivity radar) {
        // Only the last load counts, so after a reload this returns the newest page.
        return shadowOf((WebView) radar.findViewById(R.id.web_view_radar)).getLastLoadDataWithBaseURL().data;
    }

    private static void assertPage(RadarActivity radar, String place, String coordinates, String layer) {
        assertEquals(place, ((TextView) radar.findViewById(R.id.tv_address_radar)).getText().toString());
        // The page is the failure message, so a mismatch shows the whole HTML.
        assertTrue(page(radar), page(radar).contains(coordinates) && page(radar).contains("W.setOverlay('" + layer + "')"));
    }

    @Test
    public void drawerRowOpensRadarForShownLocation() {
        // The first page is Paris, with the temp overlay when no type has been chosen.
        assertPage(openRadar(), "Paris, France", "lat: 48.8566, lon: 2.3522", "temp");
        ((ViewPager) main.findViewById(R.id.view_pager_main)).setCurrentItem(2);
        // Moving the main pager to item 2 changes which place the drawer row opens.
        assertPage(openRadar(), "Berlin, Germany", "lat: 52.52, lon: 13.405", "temp");
    }

    @Test
    public void pickedTypeReloadsAndIsRemembered() {
        RadarActivity radar = openRadar();
        radar.findViewById(R.id.btn_drop_menu_radar).performClick();
        RecyclerView menu = (RecyclerView) radar.findViewById(R.id.rv_drop_menu);
        // A RecyclerView builds no item views until it is measured and laid out; without this, the
        // view holder lookup below returns null.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 800);
        // Adapter position 3 is the Clouds row, as the next assertion confirms.
        View clouds = menu.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("[Clouds]", TestSupport.texts(clouds).toString());
        clouds.findViewById(R.id.view_type_radar_item).performClick();
        assertPage(radar, "Paris, France", "lat: 48.8566", "clouds");
        // The choice is stored as "CLOUDS" while the label reads "Clouds".
        assertEquals("CLOUDS", PreferenceHelper.getRadarType(radar));
        // Finishing and reopening shows the stored type is restored, not just kept in memory.
        radar.finish();
        RadarActivity again = openRadar();
        assertPage(again, "Paris, France", "lat: 48.8566", "clouds");
        assertEquals("Clouds", ((TextView) again.findViewById(R.id.tv_type_radar)).getText().toString());
    }

    @Test
    public void previousAndNextMoveBetweenSavedLocations() {
        RadarActivity radar = openRadar();
        // Next goes from Paris to Berlin, then wraps back to Paris; previous returns to Berlin.
        radar.findViewById(R.id.iv_next_radar).performClick();
        assertPage(radar, "Berlin, Germany", "lat: 52.52, lon: 13.405", "temp");
        radar.findViewById(R.id.iv_next_radar).performClick();
        assertPage(radar, "Paris, France", "lat: 48.8566, lon: 2.3522", "temp");
        radar.findViewById(R.id.iv_previous_radar).performClick();
        assertPage(radar, "Berlin, Germany", "lat: 52.52, lon: 13.405", "temp");
    }

    @Test
    public void drawerUnitTogglesReloadWithNewUnits() {
        RadarActivity radar = openRadar();
        // Opens the radar's drawer, where the unit toggles live.
        radar.findViewById(R.id.btn_menu_radar).performClick();
        assertTrue(page(radar).contains("setMetric('°C')"));
        // The temperature toggle reloads the page with °F.
        radar.findViewById(R.id.tgTemperature).performClick();
        assertTrue(page(radar).contains("setMetric('°F')"));
        // Set directly so the reload that follows draws the wind layer, whose metric is a speed.
        PreferenceHelper.setRadarType(radar, "WIND");
        radar.findViewById(R.id.btn_radar_reload).performClick();
        assertTrue(page(radar).contains("setMetric('mph')"));
        // The distance toggle switches the wind metric from mph to km/h.
        radar.findViewById(R.id.tgDistance).performClick();
        assertTrue(page(radar).contains("setMetric('km/h')"));
    }
}
