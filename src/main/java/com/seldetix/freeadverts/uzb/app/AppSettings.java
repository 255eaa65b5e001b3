/*
 * Static helpers over one private preferences file named app_settings. Every call looks the file
 * up from the given context, and every save or remove goes through apply(), which changes the
 * value in memory at once and writes to disk later. Each typed getter returns a fixed default when
 * the key is missing.
 */
package com.seldetix.freeadverts.uzb.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store in one private SharedPreferences file. Missing values read as "", 0
 * and false.
 */
public class AppSettings {

    private static final String PREFERENCES_NAME = "app_settings";

    /**
     * Each call resolves the file by the same name, so every method here reads and writes one
     * store whatever Context is passed.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringValue(String key, String value, Context context) {
        // apply() returns before the disk write, but a read right after it already sees the new
        // value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getStringValue(String key, Context context) {
        return getPreferences(context).getString(key, "");
    }

    public static void saveIntValue(String key, int value, Context context) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getIntValue(String key, Context context) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void saveBoolValue(String key, boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(String key, Context context) {
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * Removes the key whatever type its value has.
     */
    public static void removeStringValue(String key, Context context) {
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * Ends the session: removes the stored account values only; favorites, region, language and
     * cached lists stay.
     */
    public static void removeStringValue(Context context) {
        // The five removals are applied in one edit, so a reader sees the account values either
        // all present or all gone.
        getPreferences(context).edit()
                .remove(Constants.KEY_ID)
                .remove(Constants.KEY_TOKEN)
                .remove(Constants.KEY_FIRSTNAME)
                .remove(Constants.KEY_LASTNAME)
                .remove(Constants.KEY_EMAIL)
                .apply();
    }
}
