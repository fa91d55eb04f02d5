/*
 * Opens store pages and a share chooser from any Context. Each open method first tries the store
 * app's market URI. If no activity handles it, the same intent is retried with the web URL, and
 * any failure of that second try is swallowed. shareApp builds one targeted ACTION_SEND intent for
 * each listed app name it finds installed and offers them together in one chooser.
 */
package com.weather.weathersam.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AppLinkHelper {

    public static void openAppInStore(Context context) {
        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work from a context that is not an activity, such as the
        // application context.
        appStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            appStoreIntent.setData(Uri.parse("market://details?id=com.weather.weathersam"));
            context.startActivity(appStoreIntent);
        } catch (ActivityNotFoundException ex) {
            try {
                appStoreIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.weather.weathersam"));
                context.startActivity(appStoreIntent);
            } catch (Exception ignored) {
            }
        }
    }

    public static void openDeveloperPage(Context context) {
        Intent devPageIntent = new Intent(Intent.ACTION_VIEW);
        devPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            devPageIntent.setData(Uri.parse("market://developer?id=TOHsoft+Co.,+Ltd"));
            context.startActivity(devPageIntent);
        } catch (ActivityNotFoundException ex) {
            try {
                devPageIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=TOHsoft+Co.,+Ltd"));
                context.startActivity(devPageIntent);
            } catch (Exception ignored) {
            }
        }
    }

    public static void openOtherAppInStore(Context context) {
        Intent otherAppIntent = new Intent(Intent.ACTION_VIEW);
        otherAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            otherAppIntent.setData(Uri.parse("market://details?id=com.limatepro.weather"));
            context.startActivity(otherAppIntent);
        } catch (ActivityNotFoundException ex) {
            try {
                otherAppIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.limatepro.weather"));
                context.startActivity(otherAppIntent);
            } catch (Exception ignored) {
            }
        }
    }

    public static void shareApp(Context context) {
        if (context != null) {
            List<Intent> sendIntentList = new ArrayList<>();
            // Substrings matched against installed share targets; their order sets the chooser
            // order, and the first match found becomes the chooser's base intent.
            String[] apps = new String[] {
                    "facebook", "twitter", "plus", "line", "zalo", "gmail" };
            for (String app : apps) {
                Intent intent = createShareIntent(context, app);
                if (intent != null) {
                    sendIntentList.add(intent);
                }
            }

            if (!sendIntentList.isEmpty()) {
                try {
                    // The first intent becomes the chooser's base and the rest go in
                    // EXTRA_INITIAL_INTENTS; with three matches that is one base plus two extras.
                    // With no matches nothing opens.
                    Intent openInChooser = Intent.createChooser(sendIntentList.remove(0), "Share app");
                    openInChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, sendIntentList.toArray(new Parcelable[sendIntentList.size()]));
                    context.startActivity(openInChooser);
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static Intent createShareIntent(Context context, String item) {
        boolean found = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        if (item.equals("gmail")) {
            share.setType("*/*");
        } else {
            share.setType("text/plain");
        }

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()){
            for (ResolveInfo info : resInfo) {
                // A plain lowercase substring test on package or class name; the first resolved
                // activity that contains the fragment is targeted.
                if (info.activityInfo.packageName.toLowerCase().contains(item) || info.activityInfo.name.toLowerCase().contains(item) ) {
                    share.putExtra(Intent.EXTRA_SUBJECT, "Android Weather app");
                    share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.weather.weathersam");
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
        }

        // Returns null when no installed activity matches, and shareApp skips such entries.
        return found ? share : null;
    }
}
