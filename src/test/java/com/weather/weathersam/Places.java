package com.weather.weathersam;

import com.weather.weathersam.database.Preference;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.models.Location.Geometry;
import com.weather.weathersam.models.Location.Location;

import org.robolectric.RuntimeEnvironment;

/** Places as the app stores them: an address with coordinates, optionally saved as the search screen saves it. */
public final class Places {
    private Places() {
    }

    public static Address address(String name, double lat, double lng) {
        Address address = new Address();
        address.setFormatted_address(name);
        address.setGeometry(new Geometry(new Location(lat, lng)));
        return address;
    }

    /** Adds the place to the saved locations (My locations). */
    public static Address save(String name, double lat, double lng) {
        Address address = address(name, lat, lng);
        Preference.addDataBase(RuntimeEnvironment.getApplication(), address);
        return address;
    }
}
