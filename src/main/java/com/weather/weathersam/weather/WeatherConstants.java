package com.weather.weathersam.weather;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.weather.weathersam.weather.listeners.distance.DistanceListener;
import com.weather.weathersam.weather.listeners.temperature.TemperatureListener;
import com.weather.weathersam.weather.notifier.ChangeRegistry;
import com.weather.weathersam.weather.notifier.DistanceChangeNotifier;
import com.weather.weathersam.weather.notifier.TemperatureChangeNotifier;
import com.weather.weathersam.weather.notifier.TimeFormatChangeNotifier;

/**
 * State shared by the screens: the detail list modes, the ad views and flags, and the listener
 * registries of the three unit settings.
 */
public class WeatherConstants {

    /**
     * Detail list modes. WeatherDetailsAdapter compares the mode it is given with these, so the
     * view modes below hold the same strings.
     */
    public static final String TYPE_DAILY = "TYPE_DAILY";
    public static final String TYPE_HOURLY = "TYPE_HOURLY";
    public static String dailyViewMode = TYPE_DAILY;
    public static String hourlyViewMode = TYPE_HOURLY;

    public static AdRequest adRequest = new AdRequest.Builder().build();

    public static AdView bannerAdView;
    public static AdView bannerAd;
    public static AdView topBannerAd;
    public static AdView adPlacement;
    public static AdView MY_LOCATION_BANNER;
    public static NativeExpressAdView sideNativeAd;
    public static NativeExpressAdView bottomNativeAd;
    public static NativeExpressAdView nativeHomeAd;
    public static NativeExpressAdView nativeAd;
    public static NativeExpressAdView nativeBottomAd;
    public static View interstitialAdView;
    public static View adContainer;
    public static View bannerAdContainer;
    public static boolean showAdsTwo = false;
    public static boolean showNativeHomePage = false;

    public static boolean dailyScreenOpen = false;
    public static boolean hourlyScreenOpen = false;
    public static int screenOpenCount = 0;
    /**
     * True while the user, not the code, is changing the drawer's lock-screen toggle.
     */
    public static boolean userTouched = false;

    /*
     * One registry per setting. A change made anywhere (either drawer, the settings screen, the
     * notifier classes) reaches the pages, the lock screen and the radar alike.
     */
    public static final ChangeRegistry<TemperatureListener> temperatureListeners = TemperatureChangeNotifier.REGISTRY;
    public static final ChangeRegistry<DistanceListener> distanceListeners = DistanceChangeNotifier.REGISTRY;
    public static final TimeFormatChangeNotifier.Registry timeFormatListeners = TimeFormatChangeNotifier.REGISTRY;
}
