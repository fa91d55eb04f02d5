/*
 * Stand-in for the maker's unpublished library (com.tohsoft.lib), which no registry serves.
 * Written from this app's callers: only the members the app calls.
 */
package com.tohsoft.lib;

/**
 * Flag that says the app may finish now; MainActivity's exit task polls it and resets it.
 */
public class ExitHelper {

    private static volatile boolean ready;

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }
}
