package com.weather.weathersam.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.weather.weathersam.database.PreferenceHelper;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.models.Location.Geometry;
import com.weather.weathersam.models.Location.Location;

/**
 * Receives FetchAddressIntentService's answer for LocationService. Code 0 carries the address
 * text, which is saved with the service's last fix as KEY_OBJECT_ADDRESS and announced; code 1
 * (no address found) hands the last fix on to the service's network geocode.
 */
class LocationGeocodeResultReceiver extends ResultReceiver {
    final LocationService service;

    LocationGeocodeResultReceiver(LocationService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 0) {
            Address address = new Address();
            address.setFormatted_address(resultData.getString("com.weather.weathersam.RESULT_DATA_KEY"));
            address.setGeometry(new Geometry(new Location(service.lastLocation.getLatitude(), service.lastLocation.getLongitude())));
            PreferenceHelper.saveObjectSPR(address, "KEY_OBJECT_ADDRESS", service);
            service.onAddressResolved();
            service.sendBroadcast(new Intent("com.dailyforecast.weather.location.service"));
        } else {
            service.requestAddressFor(service.lastLocation.getLatitude(), service.lastLocation.getLongitude());
        }
    }
}
