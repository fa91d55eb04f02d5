/*
 * Supplies one WeatherPageFragment per saved address to a pager. With two or more addresses, it
 * adds a copy of the last address before the first page and a copy of the first after the last, so
 * paging can wrap around. Pages map to addresses through addressIndexFor, and getItem creates
 * fragments lazily and caches them by page position. updateFragment pushes a new address into a
 * page that has already been created.
 */
package com.weather.weathersam.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.weather.weathersam.fragments.WeatherPageFragment;
import com.weather.weathersam.models.Location.Address;

import java.util.ArrayList;

public class LocationPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Address> addresses = new ArrayList();
    /**
     * Keyed by page position; a null entry means that page's fragment has not been created yet.
     */
    SparseArray<Fragment> fragments = new SparseArray();
    private boolean ready = true;

    public LocationPagerAdapter(FragmentManager fm, ArrayList<Address> addresses) {
        super(fm);
        this.addresses = addresses;
        if (this.addresses == null) {
            this.addresses = new ArrayList();
        }
        populateFragments();
    }

    private void populateFragments() {
        this.fragments.clear();
        int size = this.addresses.size();
        // with more than one address, an extra page at each end wraps around
        if (size > 1) {
            size += 2;
        }
        for (int i = 0; i < size; i++) {
            this.fragments.put(i, null);
        }
    }

    @Override
    public Fragment getItem(int position) {
        boolean notFirst = true;
        int addressIndex = addressIndexFor(position);
        if (this.fragments.get(position) == null) {
            Address address = this.addresses.get(addressIndex);
            // Only page 1, which holds address 0, gets false; the wrap copy of address 0 on the
            // last page gets true.
            if (position == 1) {
                notFirst = false;
            }
            this.fragments.put(position, WeatherPageFragment.newInstance(address, notFirst));
        }
        return this.fragments.get(position);
    }

    /**
     * Example with 3 addresses: pages 0, 1, 2, 3, 4 map to addresses 2, 0, 1, 2, 0. With one
     * address there is a single page 0, which maps to size - 1 = 0.
     */
    public int addressIndexFor(int position) {
        int size = this.addresses.size();
        if (position == 0) {
            return size - 1;
        }
        if (position == size + 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public int getCount() {
        int size = this.addresses.size();
        if (size > 1) {
            return size + 2;
        }
        // With zero or one address no wrap pages are added, so the count equals the address count.
        return size;
    }

    public void updateFragment(int position) {
        boolean canUpdate = true;
        int size = this.addresses.size();
        int i;
        // size is reused as a flag: 0 skips the leading wrap page (with one address, page 0 is
        // that address). The trailing wrap page and pages not yet created are also skipped.
        if (position == 0) {
            i = size - 1;
            size = size > 1 ? 0 : 1;
        } else if (position == size + 1) {
            i = 0;
            canUpdate = false;
        } else {
            i = position - 1;
            size = 1;
        }
        if (this.fragments.get(position) == null) {
            canUpdate = false;
        }
        if (canUpdate && size != 0) {
            WeatherPageFragment fragment = (WeatherPageFragment) this.fragments.get(position);
            Address address = this.addresses.get(i);
            boolean isFirst = i == 0;
            fragment.setAddress(address, isFirst);
            fragment.updateAdLayout();
        }
    }

    public int getAddressCount() {
        return this.addresses == null ? 0 : this.addresses.size();
    }
}
