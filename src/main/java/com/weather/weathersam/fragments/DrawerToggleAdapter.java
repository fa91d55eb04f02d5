/*
 * A drawer toggle that asks the activity to rebuild its options menu after the drawer opens or
 * closes. On the first opening it also records that the drawer has been seen, both in the fragment
 * and in the default shared preferences.
 */
package com.weather.weathersam.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggleAdapter extends ActionBarDrawerToggle {
    final NavigationDrawerFragment fragment;

    DrawerToggleAdapter(NavigationDrawerFragment parent, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescRes, int closeDescRes) {
        super(activity, drawerLayout, toolbar, openDescRes, closeDescRes);
        fragment = parent;
    }

    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);

        // Returns early when the fragment is not added to an activity, before getActivity() is
        // used.
        if (!fragment.isAdded()) {
            return;
        }

        fragment.getActivity().supportInvalidateOptionsMenu(); // calls
        // onPrepareOptionsMenu()
    }

    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);

        if (!fragment.isAdded()) {
            return;
        }

        // Written only once: after drawerLearned becomes true, later openings skip the preference
        // write.
        if (!fragment.drawerLearned) {
            fragment.drawerLearned = true;
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(fragment.getActivity());
            sp.edit().putBoolean("navigation_drawer_learned", true).apply();
        }

        fragment.getActivity().supportInvalidateOptionsMenu(); // calls
        // onPrepareOptionsMenu()
    }
}
