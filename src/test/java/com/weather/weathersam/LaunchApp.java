package com.weather.weathersam;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.weather.weathersam.activities.SettingActivity;
import com.weather.weathersam.service.FetchAddressIntentService;
import com.weather.weathersam.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the stand-in server on this machine, then the launcher activity as
 * Android would start it. Prints what each screen shows and writes a picture of it under target/.
 * Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        TestSupport.server();
        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        show("settings", settings);

        settings.findViewById(R.id.tvDone).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        if (next == null) {
            return;
        }
        // The user allows the location prompt, and the device is in London (the stand-in's home).
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();

        // Robolectric runs no started service by itself: the location service and the address
        // lookup run here as Android would run them.
        Intent locate = shadowOf(app).getNextStartedService();
        if (locate != null && LocationService.class.getName().equals(locate.getComponent().getClassName())) {
            Robolectric.buildService(LocationService.class, locate).create().startCommand(0, 1);
            TestSupport.waitFor(() -> true);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(51.5074);
            fix.setLongitude(-0.1278);
            shadowOf(locations).simulateLocation(fix);
            TestSupport.waitFor(() -> true);
            Intent fetch = shadowOf(app).getNextStartedService();
            if (fetch != null) {
                Robolectric.buildIntentService(FetchAddressIntentService.class, fetch).create().handleIntent();
            }
        }
        // Gives the page time to load its forecast from the stand-in server.
        long end = System.currentTimeMillis() + 3000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        show("main", main);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = root(activity);
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        System.out.println("=== " + name + " screen: " + activity.getClass().getSimpleName());
        for (String text : TestSupport.texts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/launch-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file.getPath());
    }
}
