/*
 * Reads a system property by reflection on android.os.SystemProperties, because that class is
 * hidden from the public SDK.
 */
package com.brirator.core.common.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads system properties (the "log.tag.*" switches that `adb shell setprop` sets).
 */
public class PropertiesUtil {

    public static String getString(Context context, String key, String defValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, defValue);
            // An empty value counts as unset, and any failure of the reflective call also yields
            // defValue.
            return value == null || value.isEmpty() ? defValue : value;
        } catch (Exception e) {
            return defValue;
        }
    }
}
