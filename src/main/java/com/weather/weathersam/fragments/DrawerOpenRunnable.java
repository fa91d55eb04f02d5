/*
 * Turns off the drawer indicator on the static NavigationDrawerFragment.drawerToggle, then calls
 * syncState so the toolbar icon shows the change.
 */
package com.weather.weathersam.fragments;

class DrawerOpenRunnable implements Runnable {
    final NavigationDrawerFragment fragment;

    DrawerOpenRunnable(NavigationDrawerFragment parent) {
        fragment = parent;
    }

    public void run() {
        NavigationDrawerFragment.drawerToggle.setDrawerIndicatorEnabled(false);
        NavigationDrawerFragment.drawerToggle.syncState();
    }
}
