/*
 * Wraps one SharedPreferences file, opened in private mode through the app-wide context, with
 * typed reads that have fixed defaults and single-key writes. Every getInstance, getStore or open
 * call builds a new wrapper. Android hands back the same SharedPreferences object for the same
 * name, so wrappers over one store see each other's writes.
 */
package com.bribevan.huaren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.arvin.abroads.App;

/**
 * Key-value settings kept in SharedPreferences: the app's default store, or a named store such as
 * "MINI_VIDEO_LIKE_COUNT".
 */
public class PreferenceUtils {
    private static final String DEFAULT_STORE = "huaren_preferences";

    private final SharedPreferences preferences;

    private PreferenceUtils(String name) {
        // App.getContext() is read here, so no store can be opened until it returns a context.
        preferences = App.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance() {
        return new PreferenceUtils(DEFAULT_STORE);
    }

    public static PreferenceUtils getInstance(String storeName) {
        return new PreferenceUtils(storeName);
    }

    public static PreferenceUtils getStore(String storeName) {
        return getInstance(storeName);
    }

    public static PreferenceUtils open(String storeName) {
        return getInstance(storeName);
    }

    /** The stored text, or "" when the key is absent. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        // An absent key reads as false, and getInt reads it as 0, so a stored false or 0 can't be
        // told apart from a missing key.
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean getFlag(String key) {
        return getBoolean(key);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public int getCount(String key) {
        return getInt(key);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory store at once and writes to disk in the background. A read
        // right after sees the new value, but the disk write can still be pending.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
