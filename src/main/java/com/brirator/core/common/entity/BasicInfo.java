/*
 * Gathers one shared snapshot of SDK, app, device, screen and locale details, built from the
 * application context the first time getInstance runs. The constructor reads the fixed details
 * once: integer resources, build and package data, stored identifiers, screen size and density.
 * Each getInstance call then refreshes network type, language and country on that same object. It
 * also fills abTestFlag and adjustAdId from shared preferences while they are still empty. Callers
 * read everything through the getters.
 */
package com.brirator.core.common.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.FileUtil;
import com.brirator.core.common.util.LyUtils;
import com.brirator.core.common.util.NetworkUtils;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;

import java.util.Locale;

public class BasicInfo {
    /**
     * The holder is touched only by getInstance, so BASICINFO is built on the first call;
     * ContextUtil must return a usable context by then, because the constructor reads the package
     * manager and window service from it.
     */
    private static class BasicInfoHolder {
        private static BasicInfo BASICINFO = new BasicInfo(ContextUtil.getApplicationContext());
    }

    /**
     * Every call writes into the one shared object, so a value a caller read earlier can change
     * after any later call.
     */
    public static BasicInfo getInstance(){
        BasicInfo basicInfo = BasicInfoHolder.BASICINFO;
        // These three are read again on each call because connectivity and the default locale can
        // change after the constructor ran.
        basicInfo.networkType = NetworkUtils.getNetworkType(ContextUtil.getApplicationContext());
        basicInfo.language = Locale.getDefault().getLanguage();
        basicInfo.regions = Locale.getDefault().getCountry();

        // A flag already held is kept; an empty stored value leaves the field as it was.
        if(TextUtils.isEmpty(basicInfo.abTestFlag)){
            String abTestFlag = SharedPreferencesUtils.getString("abTestFlag");
            if (!TextUtils.isEmpty(abTestFlag)) {
                basicInfo.abTestFlag = abTestFlag;
            }
        }

        // Unlike abTestFlag, whatever the read returns is assigned, so the read repeats on each
        // call until a non-empty value is stored.
        if(TextUtils.isEmpty(basicInfo.adjustAdId)){
            basicInfo.adjustAdId = SharedPreferencesUtils.getString("LyadjustId");
        }


        return basicInfo;
    }

    // SDK
    private int gameId;
    private int channelId;
    private int channelIdSecond;
    private String sdkVersion = "";

    // OS
    private String osVersion = "";
    private String manufacturer = "";
    private String model = "";
    private int terminal;
    private String imei = "";
    private String imsi = "";
    private String deviceId = "";
    private String uniqueId = "";
    private String adjustAdId = "";

    private int versionCode = 0;
    private String versionName = "";

    private String packageName = "";
    private int screenWidth;
    private int screenHeight;
    private int densityDpi;

    private String networkType = "";
    private String language = "";
    private String regions = "";
    private String abTestFlag = "";

    private BasicInfo(Context context) {
        gameId = ResourceUtil.findIntegerByName(context, "briraTorId");
        channelId = ResourceUtil.findIntegerByName(context, "lyChannelId");
        channelIdSecond = ResourceUtil.findIntegerByName(context, "lyChannelIdSecond");

        // SDK
        sdkVersion = "2.0.1";

        // OS
        osVersion = Build.VERSION.RELEASE;

        // A null manufacturer becomes UNKNOWN and a present one is trimmed, but an empty string
        // stays empty, unlike model below.
        manufacturer = android.os.Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "UNKNOWN";
        } else {
            manufacturer = manufacturer.trim();
        }

        // TextUtils.isEmpty covers both null and "", so either becomes UNKNOWN; otherwise spaces
        // are trimmed, for example "  ABC  " gives "ABC".
        model = android.os.Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            model = model.trim();
        } else {
            model = "UNKNOWN";
        }
        terminal = 1;

        imei = LyUtils.getIMEI(context);
        imsi = LyUtils.getIMSI(context);
        uniqueId = FileUtil.readUniqueId(context);
        // deviceId and uniqueId hold the same value from FileUtil.readUniqueId.
        deviceId = uniqueId;
        adjustAdId = SharedPreferencesUtils.getString("LyadjustId");

        PackageManager manager = context.getPackageManager();
        // On NameNotFoundException the stack trace is printed, versionCode stays 0 and versionName
        // stays "".
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        packageName = context.getPackageName();

        screenWidth = ScreenUtil.getInstance(context).getScreenWidth();
        screenHeight = ScreenUtil.getInstance(context).getScreenHeight();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        densityDpi = metrics.densityDpi;

        networkType = NetworkUtils.getNetworkType(context);

        language = Locale.getDefault().getLanguage();
        regions = Locale.getDefault().getCountry();

        // A stored empty value leaves abTestFlag at its initial "".
        String cache = SharedPreferencesUtils.getString("abTestFlag");
        if (!TextUtils.isEmpty(cache)) {
            abTestFlag = cache;
        }
    }

    public int getGameId() {
        return gameId;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getChannelIdSecond() {
        return channelIdSecond;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public int getTerminal() {
        return terminal;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getAdjustAdId() {
        return adjustAdId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getLanguage() {
        return language;
    }

    public String getRegions() {
        return regions;
    }
}
