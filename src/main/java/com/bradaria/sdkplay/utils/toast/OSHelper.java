/*
 * Recognizes MIUI and EMUI by a vendor system property, and Flyme by the build display string.
 */
package com.bradaria.sdkplay.utils.toast;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells the ROM from its build properties.
 */
public class OSHelper {

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getProperty("ro.miui.ui.version.name"));
    }

    public static boolean isEMUI() {
        return !TextUtils.isEmpty(getProperty("ro.build.version.emui"));
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * SystemProperties isn't public API, so it is reached by reflection. Any failure yields an
     * empty string, which the checks treat as absent.
     */
    private static String getProperty(String name) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }
}
