/*
 * Stores strings and booleans by key in a single private SharedPreferences file named by NAME.
 * Each call reopens that file by name. Writes go through apply(), so a later read in the same
 * process sees the new value at once while the disk write finishes in the background.
 */
package com.meltevo.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class PreferencesUtils {
    private static final String NAME = "meltevo";

    /**
     * Every accessor goes through here, so all keys share the one file and MODE_PRIVATE.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored text, or null when the key was never written
     */
    public static String getString(Context context, String key) {
        return get(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    /**
     * A key that was never written reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return get(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }
}
