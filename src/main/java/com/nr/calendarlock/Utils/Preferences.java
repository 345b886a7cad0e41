/*
 * Wraps one private SharedPreferences file named calendarlock and holds the string keys the
 * screens share. Each getInstance call builds a new wrapper. Reads fall back to the caller's
 * default for a missing key, and each put stores a single key and saves it with apply.
 */
package com.nr.calendarlock.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public class Preferences {

    public static final String PASSWORD_SET = "password_set";
    public static final String PASSWORD = "password";
    public static final String DECOY_PASSWORD = "decoy_password";
    public static final String FINGERPRINT_ENABLED = "fingerprint_enabled";
    public static final String STOP_OPEN_COUNT = "stop_open_count";
    public static final String OPEN_COUNT = "open_count";
    // 0 = built-in player, 1 = external player, unset = ask
    public static final String PLAY_CHOICE_KEY = "play_choice";

    private final SharedPreferences prefs;

    private Preferences(Context context) {
        prefs = context.getSharedPreferences("calendarlock", Context.MODE_PRIVATE);
    }

    /**
     * No caching here, but the platform hands back the same SharedPreferences object for the same
     * file name, so separate wrappers see each other's writes.
     */
    public static Preferences getInstance(Context context) {
        return new Preferences(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply returns before the write reaches disk; the new value is readable in memory at
        // once.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
