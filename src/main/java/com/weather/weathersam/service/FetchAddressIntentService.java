/*
 * Turns a Location into display text with the platform Geocoder and returns it through a
 * ResultReceiver under RESULT_DATA_KEY, with code 0 and the text or code 1 and "No address found".
 * Both the location and the receiver come from intent extras, which LocationService supplies. A
 * successful lookup also caches a GeoPlace keyed by coordinates formatted to four decimals. When
 * geocoding yields nothing or throws, fallbackLookup answers from that cache instead.
 */
package com.weather.weathersam.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.weather.weathersam.models.GeoPlace;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.util.CityDataLoader;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService extends IntentService {

    /**
     * Set from the intent before geocoding; deliverResult sends through it, so it must be set
     * before any result is delivered.
     */
    protected ResultReceiver resultReceiver;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            try {
                // Get the location passed to this service through an extra.
                Location location = intent.getParcelableExtra("com.weather.weathersam.LOCATION_DATA_EXTRA");
                try {
                    Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                    List<Address> addresses = null;
                    // Get the result receiver passed to this service through an extra.
                    resultReceiver = intent.getParcelableExtra("com.weather.weathersam.RECEIVER");

                    try {
                        // Asks for at most one address; network or argument errors leave addresses
                        // null, which sends the lookup to the cache below.
                        addresses = geocoder.getFromLocation(
                                location.getLatitude(),
                                location.getLongitude(), 1);
                    } catch (IOException | IllegalArgumentException ioException) {
                        // Catch network or other errors.

                    }

                    // Formats to at most four decimals without trailing zeros: 37.422065 gives
                    // "37.4221" and 10.5 gives "10.5"; fallbackLookup uses the same pattern so the
                    // cache keys match.
                    DecimalFormat df = new DecimalFormat("#.####");
                    // Handle case where no address was found.
                    if (addresses == null || addresses.size() == 0) {
                        fallbackLookup(location);
                    } else {
                        Address address = addresses.get(0);
                        ArrayList<String> addressFragments = new ArrayList<String>();
                        ArrayList<String> cityCountrylist = new ArrayList<String>();

                        // Fetch the address lines using getAddressLine,
                        try {
                            // getMaxAddressLineIndex is an inclusive index, hence the <=; a
                            // failure partway through keeps the lines read so far.
                            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                addressFragments.add(address.getAddressLine(i));
                            }
                        } catch (Exception e) {

                        }
                        // With more than two fragments the last two are kept: [a, b, c] gives "b,
                        // c". With two or fewer, such as the one line most geocoders give, the
                        // city/country text is the whole address.
                        if (addressFragments.size() > 2) {
                            cityCountrylist.add(addressFragments.get(addressFragments.size() - 2));
                            cityCountrylist.add(addressFragments.get(addressFragments.size() - 1));
                        }
                        String joined = TextUtils.join(", ", addressFragments);
                        String cityCountryJoined = cityCountrylist.isEmpty() ? joined : TextUtils.join(", ", cityCountrylist);

                        // When useShortAddress is false the city/country text is delivered,
                        // otherwise the full joined address.
                        if (!AppUtils.useShortAddress(this)) {
                            deliverResult(0, cityCountryJoined);
                        } else {
                            deliverResult(0, joined);
                        }

                        GeoPlace place = new GeoPlace();
                        place.latitude = df.format(location.getLatitude());
                        place.longitude = df.format(location.getLongitude());
                        place.full_address_name = joined;
                        place.short_address_name = cityCountryJoined;
                        // Stored so a later lookup at the same rounded coordinates can answer
                        // without the geocoder.
                        CityDataLoader.saveGeoPlace(this, place);
                    }
                } catch (Exception e) {
                    // Any other failure during geocoding also falls back to the cache.
                    fallbackLookup(location);
                }
            } catch (Exception e) {

            }
        }
    }

    private void fallbackLookup(Location location) {
        DecimalFormat df = new DecimalFormat("#.####");
        // Coordinates are formatted exactly as in onHandleIntent so they match the stored key.
        GeoPlace place = CityDataLoader.loadGeoPlace(this, df.format(location.getLatitude()), df.format(location.getLongitude()));
        if (place != null) {
            if (!AppUtils.useShortAddress(this)) {
                deliverResult(0, place.short_address_name);
            } else {
                deliverResult(0, place.full_address_name);
            }
        } else {
            // Code 1 marks failure; every address result is sent with code 0.
            deliverResult(1, "No address found");
        }
    }

    private void deliverResult(int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("com.weather.weathersam.RESULT_DATA_KEY", message);
        resultReceiver.send(resultCode, bundle);
    }

}
