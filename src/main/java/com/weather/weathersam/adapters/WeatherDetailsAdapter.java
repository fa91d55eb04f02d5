/*
 * Backs a list of detailed weather rows that shows either the hourly or the daily items, chosen by
 * viewMode, with native ad views mixed in. Both lists are typed as Object because ad positions
 * hold a NativeExpressAdView while other positions hold a DataHour or DataDay. getItemViewType
 * asks AppUtils.isAdPosition which kind each position is. getView then inflates native_ads_layout
 * for ads or item_list_details_wethear for weather rows, caching a DetailRowHolder in the view's
 * tag. Temperatures are converted to Celsius unless fahrenheit is set, and precipitation and wind
 * are converted to millimetres and km/h when metric is set.
 */
package com.weather.weathersam.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.weather.weathersam.R;
import com.weather.weathersam.models.weather.DataDay;
import com.weather.weathersam.models.weather.DataHour;
import com.weather.weathersam.util.AdHelper;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.util.DateFormatter;
import com.weather.weathersam.weather.WeatherConstants;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WeatherDetailsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Hourly items with ad views mixed in; used for the count and the items whenever viewMode is
     * not TYPE_DAILY.
     */
    private ArrayList<Object> hourlyItems;
    /**
     * Daily items with ad views mixed in; used only when viewMode equals TYPE_DAILY.
     */
    private ArrayList<Object> dailyItems;

    /**
     * Offset passed with each timestamp to DateFormatter for the time and date text.
     */
    private int timeOffset = 0;
    /**
     * Time zone name passed to AppUtils.formatDayName for daily rows.
     */
    private String timezone = "";
    /**
     * Compared against WeatherConstants.TYPE_DAILY and TYPE_HOURLY; it must not be null, because
     * getCount calls equals on it.
     */
    private String viewMode;
    private boolean fahrenheit;
    private boolean metric;
    private boolean use12Hour;

    public WeatherDetailsAdapter(Context context, ArrayList<Object> hourlyItems, ArrayList<Object> dailyItems, String timezone, int timeOffset, String viewMode, boolean fahrenheit, boolean metric, boolean use12Hour) {
        this.context = context;
        this.hourlyItems = hourlyItems;
        this.dailyItems = dailyItems;
        this.timeOffset = timeOffset;
        this.timezone = timezone;
        this.viewMode = viewMode;
        this.fahrenheit = fahrenheit;
        this.metric = metric;
        this.use12Hour = use12Hour;
    }

    @Override
    public int getCount() {
        // Any mode other than TYPE_DAILY counts the hourly list, so an unknown mode still yields
        // the hourly size.
        if (viewMode.equals(WeatherConstants.TYPE_DAILY)) {
            return dailyItems.size();
        } else {
            return hourlyItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns either a weather model or an ad view, depending on the position; callers cast it
        // to the type their view type expects.
        return viewMode.equals(WeatherConstants.TYPE_DAILY) ?
                dailyItems.get(position) :
                hourlyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There are two row kinds, ads and weather details. ListView only recycles a row into a
        // position of the same type, so each cached tag matches its branch in getView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for ad rows and 0 for weather rows, both inside the range 0 to
        // getViewTypeCount() minus 1 that ListView requires; the current count is passed along
        // with the position.
        return AppUtils.isAdPosition(position, getCount()) ? 1 : 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Type 1 rows show the ad view stored at this position inside ll_ads_container.
        if (getItemViewType(position) == 1) {
            DetailRowHolder nativeHolder;
            // The ad of this position is attached when the row is first inflated, and again when an
            // ad row is recycled for another position.
            if (convertView == null) {
                nativeHolder = new DetailRowHolder(this);
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.native_ads_layout,
                                parent, false);
                nativeHolder.adsContainer = convertView.findViewById(R.id.ll_ads_container);

                // Remove all views from the container.
                nativeHolder.adsContainer.removeAllViews();

                // Add the ad view to the ad container.
                NativeExpressAdView adView = (NativeExpressAdView) getItem(position);

                // The container was emptied just before this call, so a freshly inflated row holds
                // only this position's ad.
                AdHelper.addNativeAdView(nativeHolder.adsContainer, adView);

                // Storing the holder in the tag lets a recycled ad row find its container without
                // another lookup.
                convertView.setTag(nativeHolder);

            } else {
                nativeHolder = (DetailRowHolder) convertView.getTag();
                // A recycled ad row reuses its cached container and receives the ad for the new
                // position.
                AdHelper.addNativeAdView(nativeHolder.adsContainer, (NativeExpressAdView) getItem(position));
            }
            // The container background is cleared on both paths, new and recycled.
            nativeHolder.adsContainer.setBackgroundDrawable(null);
        } else {
            // Type 0 rows reuse the cached holder when convertView is given; otherwise the detail
            // layout is inflated and every view is looked up once.
            DetailRowHolder detailsHolder;
            if (convertView == null) {
                detailsHolder = new DetailRowHolder(this);
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.item_list_details_wethear, null);

                detailsHolder.timeHour = convertView.findViewById(R.id.tvTimeHour);
                detailsHolder.dateHourly = convertView.findViewById(R.id.tvDateHourly);
                detailsHolder.humidity = convertView.findViewById(R.id.tvHumidity);
                detailsHolder.precipitation = convertView.findViewById(R.id.tvPrecipitation);
                detailsHolder.windSpeed = convertView.findViewById(R.id.tvWidSpeed);
                detailsHolder.windChill = convertView.findViewById(R.id.tvWillChill);
                detailsHolder.dewPoint = convertView.findViewById(R.id.tvDewPoint);
                detailsHolder.cloudCover = convertView.findViewById(R.id.tvCloudCover);
                detailsHolder.pressure = convertView.findViewById(R.id.tvPressure);
                detailsHolder.weatherIcon = convertView.findViewById(R.id.ivWeather);
                detailsHolder.temperature = convertView.findViewById(R.id.tvTemperature);
                detailsHolder.minTemp = convertView.findViewById(R.id.tvMinTemperature);
                detailsHolder.maxTemp = convertView.findViewById(R.id.tvMaxTemperature);
                detailsHolder.windDirection = convertView.findViewById(R.id.tvWindDrect);
                detailsHolder.day = convertView.findViewById(R.id.tvDay);
                detailsHolder.typeTemperature = convertView.findViewById(R.id.tvTypeTemperature);
                detailsHolder.temperatureLayout = convertView.findViewById(R.id.llTemperature);
                detailsHolder.minMaxLayout = convertView.findViewById(R.id.llMinMaxTemperature);
                detailsHolder.blurImage = convertView.findViewById(R.id.img_blur);
                // Tagging the holder ties these lookups to the view, so later binds skip
                // findViewById.
                convertView.setTag(detailsHolder);
            } else {
                detailsHolder = (DetailRowHolder) convertView.getTag();
            }

            // Visibilities are reset on every bind because a recycled row keeps whatever the
            // previous item left; blurImage is always hidden and dateHourly always shown.
            detailsHolder.blurImage.setVisibility(View.GONE);
            detailsHolder.dateHourly.setVisibility(View.VISIBLE);

            // The hourly and daily blocks are separate ifs. When viewMode matches neither, the row
            // keeps its earlier texts and only the resets above apply.
            if (viewMode.equals(WeatherConstants.TYPE_HOURLY)) {
                // This cast needs a DataHour at every non-ad position of hourlyItems.
                DataHour singleHourItem = (DataHour) hourlyItems.get(position);
                detailsHolder.day.setVisibility(View.GONE);
                detailsHolder.temperatureLayout.setVisibility(View.VISIBLE);
                detailsHolder.minMaxLayout.setVisibility(View.GONE);
                // Dew point, apparent temperature and temperature are shown rounded, converted to
                // Celsius first when fahrenheit is false, with an F or C unit label.
                if (fahrenheit) {
                    detailsHolder.dewPoint.setText(String.valueOf(Math.round(singleHourItem.getDewPoint())));
                    detailsHolder.windChill.setText(String.valueOf(Math.round(singleHourItem.getApparentTemperature())));
                    detailsHolder.temperature.setText(String.valueOf(Math.round(singleHourItem.getTemperature())));
                    detailsHolder.typeTemperature.setText("F");
                } else {
                    detailsHolder.dewPoint.setText(String.valueOf(Math.round(AppUtils.fahrenheitToCelsius(singleHourItem.getDewPoint()))));
                    detailsHolder.windChill.setText(String.valueOf(Math.round(AppUtils.fahrenheitToCelsius(singleHourItem.getApparentTemperature()))));
                    detailsHolder.temperature.setText(String.valueOf(Math.round(AppUtils.fahrenheitToCelsius(singleHourItem.getTemperature()))));
                    detailsHolder.typeTemperature.setText("C");
                }

                // DecimalFormat #.###### prints up to six decimals and drops trailing zeros, so
                // 2.5 shows as 2.5 mm and 3.0 as 3 mm. The imperial text concatenates the raw
                // double, e.g. 0.02 in.
                if (metric) {
                    DecimalFormat df = new DecimalFormat("#.######");
                    detailsHolder.precipitation.setText(df.format(AppUtils.inchesToMillimeters(singleHourItem.getPrecipIntensity())) + " mm");
                    detailsHolder.windSpeed.setText(Math.round(AppUtils.mphToKmh(singleHourItem.getWindSpeed())) + " km/h");
                } else {
                    detailsHolder.precipitation.setText(singleHourItem.getPrecipIntensity() + " in");
                    detailsHolder.windSpeed.setText(Math.round(singleHourItem.getWindSpeed()) + " mi/h");
                }

                // Timestamps are multiplied by 1000L into milliseconds and formatted as 24-hour
                // HH:mm or 12-hour hh:mm a, e.g. 14:05 versus 02:05 PM.
                if (!use12Hour) {
                    detailsHolder.timeHour.setText(DateFormatter.formatTime(singleHourItem.getTime() * 1000L, timeOffset, "HH:mm"));
                } else {
                    detailsHolder.timeHour.setText(DateFormatter.formatTime(singleHourItem.getTime() * 1000L, timeOffset, "hh:mm a"));
                }
                // For hourly rows, dateHourly carries the localized date that goes with the time.
                detailsHolder.dateHourly.setText(DateFormatter.formatDateLocalized(singleHourItem.getTime() * 1000L, timeOffset, context));
                // Cloud cover and humidity are fractions scaled to percent and rounded, e.g. 0.734
                // gives 73 %. Pressure is rounded and followed by mbar with no space.
                detailsHolder.cloudCover.setText(Math.round(singleHourItem.getCloudCover() * 100.0) + " %");
                detailsHolder.humidity.setText(Math.round(singleHourItem.getHumidity() * 100.0) + " %");
                detailsHolder.pressure.setText(Math.round(singleHourItem.getPressure()) + "mbar");
                detailsHolder.weatherIcon.setImageResource(AppUtils.getIconResource(singleHourItem.getIcon()));
                // AppUtils.getWindDirection turns the wind bearing into a direction label using
                // the context.
                detailsHolder.windDirection.setText(AppUtils.getWindDirection(singleHourItem.getWindBearing(), context));
            }

            if (viewMode.equals(WeatherConstants.TYPE_DAILY)) {
                // This cast needs a DataDay at every non-ad position of dailyItems.
                DataDay singleDayItem = (DataDay) dailyItems.get(position);
                // Daily rows show the min/max block instead of the single-temperature block; day
                // is made visible but is then given empty text below.
                detailsHolder.day.setVisibility(View.VISIBLE);
                detailsHolder.temperatureLayout.setVisibility(View.GONE);
                detailsHolder.minMaxLayout.setVisibility(View.VISIBLE);
                if (fahrenheit) {
                    // windChill shows the day's maximum apparent temperature, converted like the
                    // other temperatures.
                    detailsHolder.windChill.setText(String.valueOf(Math.round(singleDayItem.getApparentTemperatureMax())));
                    detailsHolder.dewPoint.setText(String.valueOf(Math.round(singleDayItem.getDewPoint())));
                    detailsHolder.maxTemp.setText(String.valueOf(Math.round(singleDayItem.getTemperatureMax())));
                    detailsHolder.minTemp.setText(String.valueOf(Math.round(singleDayItem.getTemperatureMin())));
                } else {
                    detailsHolder.windChill.setText(String.valueOf(Math.round(AppUtils.fahrenheitToCelsius(singleDayItem.getApparentTemperatureMax()))));
                    detailsHolder.dewPoint.setText(String.valueOf(Math.round(AppUtils.fahrenheitToCelsius(singleDayItem.getDewPoint()))));
                    detailsHolder.maxTemp.setText(String.valueOf(Math.round(AppUtils.fahrenheitToCelsius(singleDayItem.getTemperatureMax()))));
                    detailsHolder.minTemp.setText(String.valueOf(Math.round(AppUtils.fahrenheitToCelsius(singleDayItem.getTemperatureMin()))));
                }

                // Uses the same precipitation and wind formatting as hourly rows, read from the
                // day's values.
                if (metric) {
                    DecimalFormat df = new DecimalFormat("#.######");
                    detailsHolder.precipitation.setText(df.format(AppUtils.inchesToMillimeters(singleDayItem.getPrecipIntensity())) + " mm");
                    detailsHolder.windSpeed.setText(Math.round(AppUtils.mphToKmh(singleDayItem.getWindSpeed())) + " km/h");
                } else {
                    detailsHolder.precipitation.setText(singleDayItem.getPrecipIntensity() + " in");
                    detailsHolder.windSpeed.setText(Math.round(singleDayItem.getWindSpeed()) + " mi/h");
                }

                detailsHolder.cloudCover.setText(Math.round(singleDayItem.getCloudCover() * 100.0) + " %");
                // Daily rows swap the roles of the two text fields: dateHourly shows the weekday
                // name built with the timezone string, while timeHour shows the localized date
                // built with timeOffset.
                String formattedDay = AppUtils.formatDayName(singleDayItem.getTime(), timezone, context);
                detailsHolder.day.setText("");
                detailsHolder.dateHourly.setText(formattedDay);
                detailsHolder.timeHour.setText(DateFormatter.formatDateLocalized(singleDayItem.getTime() * 1000L, timeOffset, context));
                detailsHolder.humidity.setText(Math.round(singleDayItem.getHumidity() * 100.0) + " %");
                detailsHolder.pressure.setText(Math.round(singleDayItem.getPressure()) + "mbar");
                detailsHolder.temperature.setVisibility(View.GONE);
                detailsHolder.weatherIcon.setImageResource(AppUtils.getIconResource(singleDayItem.getIcon()));
                detailsHolder.windDirection.setText(AppUtils.getWindDirection(singleDayItem.getWindBearing(), context));
            }
        }

        // Returns the inflated or recycled row, now filled for this position.
        return convertView;
    }
}
