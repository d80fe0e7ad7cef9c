/*
 * Turns a resource name and type into an id through findId, then fetches the value from the given
 * context or, when none is given, from ContextUtil's application context; the finders without a
 * context parameter always use the latter. Besides these lookups it builds contexts for a chosen
 * language, asks the package manager for version codes and installed packages, and reads the app's
 * manifest meta-data, where a missing Bundle or key gives null or 0.
 */
package com.brirator.core.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Looks up the app's resources by name (getIdentifier in the app's package), so that the SDK's code
 * needs no R class of the host. A missing resource, or a lookup before ContextUtil is initialised,
 * gives 0, null or the default.
 */
public class ResourceUtil {

    private static Context appContext(Context context) {
        return context != null ? context : ContextUtil.getApplicationContext();
    }

    /**
     * Returns 0 when there is no context, when the name is empty, or when getIdentifier finds no
     * resource of that type in the context's own package; every finder treats 0 as not found.
     */
    private static int findId(Context context, String name, String type) {
        Context ctx = appContext(context);
        if (ctx == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static String findStringByName(String name) {
        return findStringByName(null, name);
    }

    public static String findStringByName(Context context, String name) {
        int id = findId(context, name, "string");
        // The context is resolved again for the fetch, and it cannot be null here because a
        // nonzero id needed one.
        return id == 0 ? null : appContext(context).getString(id);
    }

    public static int findIntegerByName(String name) {
        return findIntegerByName(null, name);
    }

    public static int findIntegerByName(Context context, String name) {
        int id = findId(context, name, "integer");
        // A missing integer cannot be told apart from a stored 0.
        return id == 0 ? 0 : appContext(context).getResources().getInteger(id);
    }

    public static boolean findBoolByName(String name, boolean defValue) {
        int id = findId(null, name, "bool");
        return id == 0 ? defValue : getAppResources().getBoolean(id);
    }

    public static String[] findStringArrayByName(String name) {
        int id = findId(null, name, "array");
        return id == 0 ? null : getAppResources().getStringArray(id);
    }

    public static int findDrawableIdByName(String name) {
        return findId(null, name, "drawable");
    }

    public static Drawable findDrawableByName(String name) {
        int id = findDrawableIdByName(name);
        // A nonzero id means ContextUtil's context existed, so it is used here without a null
        // check.
        return id == 0 ? null : ContextUtil.getApplicationContext().getDrawable(id);
    }

    public static int findColorByName(String name) {
        int id = findId(null, name, "color");
        // Returns the ARGB value, where 0 stands both for not found and for fully transparent
        // black.
        return id == 0 ? 0 : ContextUtil.getApplicationContext().getColor(id);
    }

    public static ColorStateList findColorStateListByName(String name) {
        int id = findId(null, name, "color");
        return id == 0 ? null : ContextUtil.getApplicationContext().getColorStateList(id);
    }

    public static int findStyleIdByName(String name) {
        return findId(null, name, "style");
    }

    public static int findAnimIdByName(String name) {
        return findId(null, name, "anim");
    }

    /**
     * Returns a context whose resources use the given language; with no language the context is
     * returned as it is.
     */
    public static Context changeLocale(Context context, String language) {
        if (context == null || TextUtils.isEmpty(language)) {
            return context;
        }
        // Works on a copy of the configuration so that the original context's resources keep their
        // locale; a tag such as "zh-TW" sets both language and region.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(language));
        return context.createConfigurationContext(configuration);
    }

    public static Locale getAppLocale(Context context) {
        Context ctx = appContext(context);
        if (ctx == null) {
            return Locale.getDefault();
        }
        // Takes the first locale of the configuration's list, which has the highest priority.
        return ctx.getResources().getConfiguration().getLocales().get(0);
    }

    public static Resources getAppResources() {
        Context ctx = ContextUtil.getApplicationContext();
        return ctx == null ? null : ctx.getResources();
    }

    public static int getAppIcon() {
        Context ctx = ContextUtil.getApplicationContext();
        return ctx == null ? 0 : ctx.getApplicationInfo().icon;
    }

    public static int getApkVersionCode(Context context, String packageName) {
        try {
            // Narrows the long version code to int, keeping only its low 32 bits; an unknown
            // package gives 0.
            return (int) context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only the existence of the package info is tested; its content is ignored.
            appContext(context).getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Bitmap decodeBitmap(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bundle metaData() {
        Context ctx = ContextUtil.getApplicationContext();
        if (ctx == null) {
            return null;
        }
        try {
            // GET_META_DATA is needed or metaData is not filled in; it is also null when the
            // manifest declares no meta-data.
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getApplicationMetaData(String name) {
        Bundle metaData = metaData();
        Object value = metaData == null ? null : metaData.get(name);
        // Every type is returned as text, so a numeric entry of 123 comes back as "123".
        return value == null ? null : value.toString();
    }

    public static int getApplicationIntMetaData(String name) {
        Bundle metaData = metaData();
        // Bundle.getInt gives 0 both for a missing key and for a value stored under another type,
        // such as a string.
        return metaData == null ? 0 : metaData.getInt(name, 0);
    }

    public static long getApplicationLongMetaData(String name) {
        Bundle metaData = metaData();
        if (metaData == null) {
            return 0;
        }
        Object value = metaData.get(name);
        // Any numeric type is accepted: an Integer 5 gives 5 and a Float 2.7 is truncated to 2,
        // while strings and missing keys give 0.
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
