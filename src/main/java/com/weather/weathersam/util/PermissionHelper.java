/*
 * Lazily created single instance that checks and requests runtime permissions through the support
 * library's compat helpers. The check methods compare results against PERMISSION_GRANTED, and the
 * request method acts only when given an Activity.
 */
package com.weather.weathersam.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    private static PermissionHelper instance;
    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasPhoneStatePermission(Context context) {
        // Below API 23 the support library reports install-time grants, so manifest-declared
        // permissions read as granted.
        int readPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        return readPhoneStatePermission == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPhoneStatePermission(Context context) {
        if (context instanceof Activity) {
            // 1010 is the request code the activity's onRequestPermissionsResult receives; a
            // context that is not an Activity is ignored without a request.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE},
                    1010);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasLocationPermission(Context context) {
        int locationFinePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int locationCoarsePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both fine and coarse location must be granted; coarse alone returns false.
        return (locationFinePermission == PackageManager.PERMISSION_GRANTED) &&
                (locationCoarsePermission == PackageManager.PERMISSION_GRANTED);
    }
}
