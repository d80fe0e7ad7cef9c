/*
 * Reads and writes typed values in one private preferences file named "GAME_SP", which every call
 * looks up again through ContextUtil's application context unless a context is passed in. Writes
 * go through apply, so the in-memory value changes at once while the disk write happens later. The
 * getters that take a boxed default return that default when the key is absent. Callers can
 * therefore tell "never stored" from a stored false or 0, and ScreenUtil uses null in this way for
 * notch detection.
 */
package com.brirator.core.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    @SuppressLint("CommitPrefEdits")
    public static boolean contains(String key) {
        SharedPreferences sp = ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    @SuppressLint("CommitPrefEdits")
    public static boolean getBoolean(String key) {
        SharedPreferences sp = ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    @SuppressLint("CommitPrefEdits")
    public static int getInt(String key) {
        SharedPreferences sp = ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    @SuppressLint("CommitPrefEdits")
    public static Integer getInteger(String key, Integer defaultValue) {
        SharedPreferences sp = ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
        if (!sp.contains(key)) {
            return defaultValue;
        }
        return sp.getInt(key, 0);
    }

    @SuppressLint("CommitPrefEdits")
    public static long getLong(String key) {
        SharedPreferences sp = ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
        return sp.getLong(key, 0L);
    }

    @SuppressLint("CommitPrefEdits")
    public static String getString(String key) {
        return getString(ContextUtil.getApplicationContext(), key);
    }

    /**
     * Goes through apply, so later reads in this process already see the key as gone.
     */
    public static void remove(String key) {
        SharedPreferences sp = ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void setBoolean(String key, Boolean value) {
        if (value == null) {
            SharedPreferences sp = ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
            sp.edit().remove(key).apply();
        } else {
            SharedPreferences sp = ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
            sp.edit().putBoolean(key, value).apply();
        }
    }

    @SuppressLint("ApplySharedPref")
    public static void setInt(String key, int value) {
        SharedPreferences sp = ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void setLong(String key, long value) {
        SharedPreferences sp = ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).apply();
    }

    public static void setString(String key, String value) {
        setString(ContextUtil.getApplicationContext(), key, value);
    }

    /**
     * Returns "" for a null context or a missing key, so an empty stored string cannot be told
     * apart from no entry.
     */
    public static String getString(Context context, String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
        if (sp == null) {
            return "";
        }
        return sp.getString(key, "");
    }

    @SuppressLint("ApplySharedPref")
    public static void setString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    public static Boolean getBoolean(String key, Boolean defaultValue) {
        SharedPreferences sp = ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
        if (!sp.contains(key)) {
            return defaultValue;
        }
        return sp.getBoolean(key, false);
    }
}
