/*
 * Thin wrappers over the app's default SharedPreferences for reading and writing booleans,
 * strings, ints and longs, plus a stored phone number. Every method goes through getSharedPref,
 * which caches the SharedPreferences object in a static field on first use. Setters whose names
 * end in Sync or Syc write with commit and block until the write finishes; the other setters use
 * apply and return before the data reaches disk.
 */
package com.bradaria.antiaddiction.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 读写工具类
 */
public class PreferencesStorageUtil {
    private static final String KEY_SDK_ISTOURISTS_LOGINED = "key_sdk_istourists_logines";
    private static final String PREFERENCES_NAME = "com_bradaria_android";
    private static final int DEFAULT_INT_VALUE = 0;
    private static final String KEY_PHONE_NUMBER = "key_sdk_phone_number";

    /**
     * Cached on the first call; the context passed to later calls is not used to resolve it again.
     */
    private static SharedPreferences sSharedPref;

    private static SharedPreferences getSharedPref(Context context) {
        if (sSharedPref == null) {
            // The package's default preferences file, shared with any other code that reads
            // PreferenceManager's default preferences.
            sSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sSharedPref;
    }

    public static boolean getBooleanPref(Context context, String key, boolean value) {
        return getSharedPref(context).getBoolean(key, value);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String getStringPref(Context context, String key, String value) {
        return getSharedPref(context).getString(key, value);
    }

    public static void setStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setStringPrefSync(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its boolean success result is
        // discarded.
        editor.commit();
    }

    public static void setIntPrefSyc(Context context, String key, int value) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setLongPref(Context context, String key, long value) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    private static long getLongPref(Context context, String key, long defValue) {
        return getSharedPref(context).getLong(key, defValue);
    }

    public static void setIntPref(Context context, String key, int value) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getIntPref(Context context, String key) {
        // A missing key reads as 0, indistinguishable from a stored 0.
        return getSharedPref(context).getInt(key, DEFAULT_INT_VALUE);
    }

    public static long getLongPref(Context context, String key) {
        // Same zero default as getIntPref, so an unset long cannot be told apart from a stored 0.
        return getLongPref(context, key, 0);
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        setStringPref(context, KEY_PHONE_NUMBER, phoneNumber);
    }

    public static String getPhoneNumber(Context context) {
        // An unset phone number reads as an empty string.
        return getStringPref(context, KEY_PHONE_NUMBER, "");
    }
}
