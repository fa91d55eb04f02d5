/*
 * Drives the location screens end to end under Robolectric against the local test server started
 * in setUp. Tests open activities by clicking, then build the started activity or service
 * themselves, because Robolectric records starts but does not run them. The helpers open, returnTo
 * and pick pass intents and results between activities as Android would; rows and shows read what
 * the lists and the main pager display. Reads are polled through TestSupport.waitFor because
 * network answers arrive on the main looper. Detection tests grant permissions, enable GPS, then
 * run LocationService with a simulated fix and FetchAddressIntentService by hand.
 */
package com.weather.weathersam.locations;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.weather.weathersam.MainActivity;
import com.weather.weathersam.Places;
import com.weather.weathersam.R;
import com.weather.weathersam.TestSupport;
import com.weather.weathersam.activities.SearchLocationActivity;
import com.weather.weathersam.adapters.LocationPagerAdapter;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.database.Preference;
import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.service.FetchAddressIntentService;
import com.weather.weathersam.service.LocationService;
import com.weather.weathersam.util.CityDataLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search and add a city, my locations, and current-location detection, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {
    /**
     * The full name the server's search returns for Paris; the local list names it only "Paris,
     * France", as the first test asserts.
     */
    private static final String PARIS = "Paris, Île-de-France, France";
    /**
     * Robolectric's application; its location manager below is shadowed so tests can grant
     * permissions, toggle GPS and simulate fixes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() {
        // Starts the server once per JVM and sets the URL system properties the app reads, before
        // any activity is built.
        TestSupport.server();
    }

    @Test
    public void searchListsLocalThenServerMatchesAndAddsAPickedCityOnce() {
        // Main, then My locations, then search; each screen is opened by a click and built from
        // the intent that click started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Activity my = open(main, main.findViewById(R.id.tv_add_location));
        Activity search = open(my, my.findViewById(R.id.ll_add_location));
        type(search, "Paris");
        // Typing lists only local matches first, exactly "Paris, France"; the server's fuller
        // names appear only after the click below.
        assertTrue(TestSupport.waitFor(() -> rows(search).equals(Arrays.asList("Paris, France"))));
        search.findViewById(R.id.tv_recent_address_searched).performClick();
        assertTrue(TestSupport.waitFor(() -> rows(search).contains(PARIS)));
        // Picking finishes the search screen and hands its result to My locations.
        pick(search, PARIS, my);
        // Clicks every image button in the toolbar so that My locations finishes, which returnTo
        // asserts.
        for (View v : children((ViewGroup) my.findViewById(R.id.toolbar_edit))) {
            if (v instanceof ImageButton) {
                v.performClick();
            }
        }
        returnTo(main, my);
        // shows waits until the main title is the picked place and its page has a temperature.
        assertTrue(shows(main, PARIS));

        // Nothing local matches Osaka, so the server is asked at once; an emptied query lists
        // nothing; Paris is now a saved search, and adding it again is refused.
        Activity again = open(my, my.findViewById(R.id.ll_add_location));
        type(again, "Osaka");
        assertTrue(TestSupport.waitFor(() -> rows(again).contains("Osaka, Japan")));
        type(again, "");
        // Checked without waiting: clearing the field empties the list at once.
        assertTrue(rows(again).isEmpty());
        type(again, "Paris");
        assertTrue(TestSupport.waitFor(() -> rows(again).contains(PARIS)));
        pick(again, PARIS, my);
        // A duplicate pick ends with RESULT_CANCELED, and the saved list stays at one entry.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals(1, Preference.getAddressList(app).size());
    }

    /** A touch that takes the focus off the search field leaves the screen up. */
    @Test
    public void touchThatClearsTheFieldsFocusKeepsTheSearchScreen() {
        Activity search = Robolectric.buildActivity(SearchLocationActivity.class).setup().visible().get();
        EditText input = (EditText) search.findViewById(R.id.et_search_location);
        // The field is focused, and Robolectric's current focus is set to it, so the touch below
        // starts with the field focused.
        assertTrue(input.requestFocus());
        shadowOf(search).setCurrentFocus(input);
        View list = search.findViewById(R.id.lv_search_location);
        // The list's touch handling is replaced by one that drops the focus, acting as a touch
        // that takes it off the field.
        list.setOnTouchListener((view, event) -> {
            input.clearFocus();
            shadowOf(search).setCurrentFocus(null);
            return true;
        });
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // A single ACTION_DOWN one pixel inside the list, sent through the activity so that its
        // own touch dispatch runs first.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        assertFalse(search.isFinishing());
    }

    /** City records past a short one, such as the empty one after a last separator, still load. */
    @Test
    public void cityRecordsLoadPastAShortRecord() {
        // The same text feeds both loaders; each must still keep the one full record, Nice,
        // despite the short record.
        String records = "x;\"France\";\"Nice\";\"43.7102\";\"7.262\"[dev]\n";
        CityDataLoader.insertFamousCities(app, records);
        assertEquals(1, LocalDataStore.getInstance().getFamousCities(app).size());
        CityDataLoader.insertLocalCities(app, records);
        // Local cities are named "city, country": Nice and France give "Nice, France".
        assertEquals("Nice, France", LocalDataStore.getInstance().getLocalCities(app).get(0).address_name);
    }

    /** A device in South Korea loads Korea's city list, so its cities are found without the server. */
    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreanDeviceFindsItsCitiesLocally() {
        // The ko-rKR qualifier sets the device locale, which selects the Korean city list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Activity my = open(main, main.findViewById(R.id.tv_add_location));
        Activity search = open(my, my.findViewById(R.id.ll_add_location));
        type(search, "Busan");
        // Exactly one local row, reached without the server click.
        assertTrue(TestSupport.waitFor(() -> rows(search).equals(Arrays.asList("Busan, South Korea"))));
    }

    @Test
    public void myLocationsDeletesTogglesCurrentLocationAndShowsThePickedPage() {
        // Saved in order London, Tokyo, Paris, Osaka; the list rows follow this order, which the
        // deletions below rely on.
        Places.save("London, England, United Kingdom", 51.5074, -0.1278);
        Places.save("Tokyo, Japan", 35.6762, 139.6503);
        Places.save(PARIS, 48.8566, 2.3522);
        Places.save("Osaka, Japan", 34.6937, 135.5023);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The pager's adapter is set after the activity starts, so page is polled.
        assertTrue(TestSupport.waitFor(() -> page(main) != null));
        Activity my = open(main, page(main).findViewById(R.id.ll_click_location));
        RecyclerView list = (RecyclerView) my.findViewById(R.id.rv_my_location);
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 4));
        // Deletes the first row, London, through its own button, then confirms.
        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        confirm();
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 3));
        // In edit mode, selects the new first row, Tokyo, and deletes the selection.
        my.findViewById(R.id.iv_edit_location).performClick();
        list.getChildAt(0).performClick();
        my.findViewById(R.id.iv_delete_location).performClick();
        confirm();
        // With nothing selected, the delete button leaves edit mode.
        my.findViewById(R.id.iv_delete_location).performClick();
        // Two remain, Paris then Osaka, both in the list and in storage.
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(list).equals(Arrays.asList(PARIS, "Osaka, Japan"))));
        assertEquals(2, Preference.getAddressList(app).size());
        // The current-location toggle adds its page in front of the saved ones.
        my.findViewById(R.id.tg_current_location).performClick();
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", app));
        // Clicking the Osaka row picks its page, so main must show Osaka after the result is
        // handed back.
        list.getChildAt(1).performClick();
        returnTo(main, my);
        assertTrue(shows(main, "Osaka, Japan"));
        assertEquals(3 + 2, main.getViewPager().getAdapter().getCount());
    }

    @Test
    public void detectLocationShowsTheDetectedPlaceAndItsWeatherOnTheFirstPage() {
        // Current location on, one saved place, permissions granted and GPS on.
        MainActivity main = openWithTheCurrentPlaceUnknown();
        // Opening with the current place unknown starts a detection too; the user taps Locate.
        shadowOf(app).clearStartedServices();
        main.findViewById(R.id.tv_location_start).performClick();
        // detectInOsaka asserts the detected name, the pager position and that no dialog is left
        // showing.
        detectInOsaka(main, "Osaka, Japan");
    }

    /** The device's geocoder answers with address lines: the last two of three name the place, a single line names it whole. */
    @Test
    @Config(shadows = LinesGeocoder.class)
    public void detectedPlaceIsNamedByTheGeocodersLines() {
        // With three lines the name is the last two joined: "Osaka 542-0076, Japan".
        LinesGeocoder.lines = new String[]{"1-1 Namba", "Osaka 542-0076", "Japan"};
        MainActivity main = openWithTheCurrentPlaceUnknown();
        shadowOf(app).clearStartedServices();
        main.findViewById(R.id.tv_location_start).performClick();
        detectInOsaka(main, "Osaka 542-0076, Japan");

        // With one line, that line is the name as it stands.
        LinesGeocoder.lines = new String[]{"1-1 Namba, Chuo Ward, Osaka 542-0076, Japan"};
        // Tapping Locate again runs a second detection on the same screen.
        main.findViewById(R.id.tv_location_start).performClick();
        detectInOsaka(main, LinesGeocoder.lines[0]);
    }

    @Implements(Geocoder.class)
    public static class LinesGeocoder {
        /**
         * Static because Robolectric creates the shadow instance; each detection reads the array
         * set just before it.
         */
        static String[] lines;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.JAPAN);
            for (int i = 0; i < lines.length; i++) {
                // Address lines are indexed from 0 in order, so line i is lines[i].
                address.setAddressLine(i, lines[i]);
            }
            return Collections.singletonList(address);
        }
    }

    /** Offline at the start, the detection waits; the network's return starts it. */
    @Test
    public void networkBackStartsTheDetectionSkippedOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the live network info to restore later, then reports no active network while the
        // main screen opens.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = openWithTheCurrentPlaceUnknown();
        // Offline, the app shows the no-network dialog instead of detecting.
        assertEquals(main.getString(R.string.network_not_found),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Drops services started so far, so the next started service is the one the reconnect
        // triggers.
        shadowOf(app).clearStartedServices();
        shadowOf(cm).setActiveNetworkInfo(online);
        // A connectivity broadcast tells the app the network is back; the looper pass below
        // delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitFor(() -> true);
        detectInOsaka(main, "Osaka, Japan");
    }

    private MainActivity openWithTheCurrentPlaceUnknown() {
        // No current address is stored, so with KEY_CURRENT_LOCATION on, the first page has no
        // place yet and the app must detect one.
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, app);
        Places.save("London, England, United Kingdom", 51.5074, -0.1278);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Runs the location service the app started, as Android would, with a fix in Osaka. */
    private void detectInOsaka(MainActivity main, String place) {
        // Robolectric records but does not run started services, so this one is built and started
        // by hand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        // waitFor(() -> true) runs the main looper once and returns, letting the service set up
        // before the fix arrives.
        TestSupport.waitFor(() -> true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.6937);
        fix.setLongitude(135.5023);
        shadowOf(locations).simulateLocation(fix);
        TestSupport.waitFor(() -> true);
        // The fix makes the app start the address lookup, run here synchronously with
        // handleIntent.
        Intent fetch = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(FetchAddressIntentService.class, fetch).create().handleIntent();
        assertTrue(shows(main, place));
        // The pager must be on item 1, and the latest dialog (such as the offline one) must be
        // closed.
        assertEquals(1, main.getViewPager().getCurrentItem());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detectLocationWithLocationOffShowsTheGpsSettingsDialog() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // GPS is off, so tapping Locate must ask the user to turn it on.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_location_start).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.msg_gps_off), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button must open the location source settings for a result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    /** Clicks the view and starts the activity it asks for, as Android would. */
    private static Activity open(Activity from, View view) {
        view.performClick();
        // The click must have started an activity for result; the class named in its intent is
        // built with that same intent, so the new activity sees its extras.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands a finished activity's result to the activity that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        // Only a finishing activity has a result to pass; the caller receives it with the finished
        // activity's own intent as the request.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * setText fires the field's text watchers, as typing would.
     */
    private static void type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.et_search_location)).setText(text);
    }

    private static List<String> rows(Activity search) {
        ListView list = search.findViewById(R.id.lv_search_location);
        List<String> out = new ArrayList<>();
        // Builds every adapter row fresh and collects its visible texts; a missing adapter gives
        // an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.addAll(TestSupport.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static void pick(Activity search, String text, Activity my) {
        ListView list = search.findViewById(R.id.lv_search_location);
        // Finds the row by its text; the text must be among the rows for indexOf to give a valid
        // position.
        list.getAdapter().getView(rows(search).indexOf(text), null, list).performClick();
        returnTo(my, search);
    }

    private static void confirm() {
        // My locations uses the framework AlertDialog, unlike the support one in the GPS test.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
    }

    private static List<View> children(ViewGroup group) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(group.getChildAt(i));
        }
        return out;
    }

    private static View page(MainActivity main) {
        ViewPager pager = main.getViewPager();
        // Null until the pager has an adapter; otherwise the current page fragment's view, which
        // is itself null until the fragment has created it.
        return pager.getAdapter() == null ? null
                : ((LocationPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The page shown has this title and its forecast. */
    private static boolean shows(MainActivity main, String place) {
        // Polls for up to 15 s until the page exists, the title matches and the temperature text
        // is not empty.
        return TestSupport.waitFor(() -> page(main) != null
                && place.equals(((TextView) main.findViewById(R.id.tv_title_main)).getText().toString())
                && ((TextView) page(main).findViewById(R.id.tvTemperature)).length() > 0);
    }
}
