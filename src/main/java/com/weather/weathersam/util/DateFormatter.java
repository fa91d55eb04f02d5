/*
 * Formats epoch-millisecond timestamps with Joda-Time at a fixed whole-hour UTC offset, using
 * either a caller pattern or the locale's medium date style. Each method logs any failure and
 * returns an empty string instead of throwing, whether from a bad pattern, an offset outside -23
 * to 23 hours, or a null context.
 */
package com.weather.weathersam.util;

import android.content.Context;
import android.os.Build;

import com.utility.DebugLog;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateFormatter {

    public static String formatTime(long timestamp, int timeZone, String pattern) {
        try {
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(pattern);
            // Only whole hours are possible; offset 7 gives UTC+07:00, so timestamp 0 with pattern
            // HH:mm prints 07:00.
            DateTimeZone dateTimeZone = DateTimeZone.forOffsetHours(timeZone);
            return dateTimeFormatter.print(new org.joda.time.DateTime(timestamp, dateTimeZone));
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }

        return "";
    }

    public static String formatCurrentTime(int timeZone, String pattern) {
        try {
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(pattern);
            DateTimeZone dateTimeZone = DateTimeZone.forOffsetHours(timeZone);
            // Same as formatTime but reads the current clock.
            return dateTimeFormatter.print(new org.joda.time.DateTime(System.currentTimeMillis(), dateTimeZone));
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }

        return "";
    }

    public static String formatDateLocalized(long timestamp, int timeZoneInHour, Context context) {
        try {
            Locale locale;
            // From Android N the primary locale comes from the locale list; before that the single
            // locale field is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            DateTimeZone dateTimeZone = DateTimeZone.forOffsetHours(timeZoneInHour);
            DateTime dateTime = new DateTime(timestamp, dateTimeZone);
            // Style "M-" means a medium-length date and no time part, worded for the locale.
            return DateTimeFormat.forStyle("M-").withLocale(locale).print(dateTime);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }

        return "";
    }

    public static String formatDateLocalizedWithPattern(long timestamp, int timeZoneInHour, String pattern, Context context) {
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            // Month and weekday names in the pattern are rendered in the device locale.
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(pattern).withLocale(locale);
            DateTimeZone dateTimeZone = DateTimeZone.forOffsetHours(timeZoneInHour);
            return dateTimeFormatter.print(new DateTime(timestamp, dateTimeZone));
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }

        return "";
    }
}
