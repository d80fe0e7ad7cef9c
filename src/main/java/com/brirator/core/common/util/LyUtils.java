/*
 * Static helpers for an Android app: string trimming, launching mail and Play Store intents,
 * reading manifest meta-data, signature fingerprints, request-code counters and a GDPR country
 * check. The methods share no state apart from the three AtomicInteger counters, and many failures
 * are caught, printed and turned into a default return value.
 */
package com.brirator.core.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.brirator.core.widget.LyToast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class LyUtils {

    public static String cutLastComma(String fromString) {
        if (TextUtils.isEmpty(fromString)) {
            return "";
        }
        // Removes only one trailing comma: "a,b,," becomes "a,b,"; null or empty input gives "".
        if (",".equals(fromString.substring(fromString.length() - 1))) {
            return fromString.substring(0, fromString.length() - 1);
        } else {
            return fromString;
        }
    }

    public static String gTrim(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Removes all whitespace, inner too, not just the ends: " a b" becomes "ab".
        return str.replaceAll("\\s*", "");
    }

    public static void mailto(Activity context, String email, String subject, String body) {
        if (TextUtils.isEmpty(email)) {
            LyLog.e("收件邮箱地址不能为空");
            return;
        }
        try {
            // ACTION_SENDTO with a mailto: URI reaches only apps that handle mailto; subject and
            // body are added only when non-empty, and a missing handler lands in the catch and
            // shows a toast.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + email));
            if (!TextUtils.isEmpty(subject)){
                intent.putExtra(Intent.EXTRA_SUBJECT,subject);
            }
            if (!TextUtils.isEmpty(body)){
                intent.putExtra(Intent.EXTRA_TEXT,body);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LyToast.showShortTimeToast(context,"The Email application could not be found!");
        }
    }

    public static void openMarketDetailPage(Activity context) {
        // A package name from the string resource play_packagename takes precedence, so the page
        // can point at an app other than this one.
        String packageName = ResourceUtil.findStringByName("play_packagename");
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        String marketUrl = "market://details?id=" + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Pinning the intent to the Play Store app makes startActivity throw when that app is
        // absent, which triggers the web fallback; the second start is not guarded.
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse(marketUrl));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Fall back to the web page of the store
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static boolean isSupportGoogleServices(Context context) {
        try {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int code = googleApiAvailability
                    .isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            // Only a non-SUCCESS code returns false, after a toast; an exception from the check is
            // printed and true is returned.
            if (code != ConnectionResult.SUCCESS) {
                LyToast.showShortTimeToast(context, ResourceUtil.findStringByName("play_services_missing"));
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static int getIntNoXMeTaData(Context context, String name) {
        if (name == null || "".equals(name))
            return -1;
        try {

            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Bundle.getInt yields 0 for a missing key, so 0 is treated as absent; -1 is returned
            // for that, for an empty name, and for any exception such as a null metaData bundle.
            int data = appInfo.metaData.getInt(name);
            LyLog.p("MeTaData", String.valueOf(data));
            if (data != 0) {
                return data;
            }
        } catch (Exception e) {
            if (DebugUtils.getInstance().isEnableLog()) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static boolean getBooleanMeTaData(Context context, String name) {
        if (name == null || "".equals(name))
            return true;
        boolean result = true;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // true is the default for a missing key, and an exception also leaves true.
            result = appInfo.metaData.getBoolean(name, true);
        } catch (Exception e) {
            if (DebugUtils.getInstance().isEnableLog()) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isClazzExist(String clazz) {
       boolean isExist = true;
        try {
            // Class.forName also initializes the class, so its static initializers run on a
            // successful check; only ClassNotFoundException is caught.
            Class.forName(clazz);
        } catch (ClassNotFoundException e) {
            isExist = false;
        }
        return isExist;
    }


    public static String getKeyHash(Context context) {
        try {
            PackageInfo info = null;


            info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            StringBuilder keyhash = new StringBuilder();
            // Each signature gets a SHA-1 digest in Base64; Base64.DEFAULT ends each with a
            // newline, and several signatures are concatenated.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                keyhash.append(Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
            return keyhash.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * permissionRequestCode and activityRequestCode both start at 15000, so their values overlap;
     * activityThirdbindCode starts at 16000.
     */
    public static AtomicInteger permissionRequestCode = new AtomicInteger(15000);

    public static AtomicInteger activityRequestCode = new AtomicInteger(15000);

    public static AtomicInteger activityThirdbindCode = new AtomicInteger(16000);

    /**
     * getAndIncrement returns the value before adding one: the first call yields 15000, the next
     * 15001, and concurrent callers never get the same value.
     */
    public static int getPermissionRequestCodeByIncrement() {
        return permissionRequestCode.getAndIncrement();
    }

    public static int getActivityRequestCodeByIncrement() {
        return activityRequestCode.getAndIncrement();
    }

    public static int getActivityThirdbindCodeByIncrement() {
        return activityThirdbindCode.getAndIncrement();
    }
    /**
     * Both methods return an empty string for any context.
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        return "";
    }

    @SuppressLint("MissingPermission")
    public static String getIMSI(Context context) {
        return "";
    }

    public static String getSHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used.
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Each byte is masked to 0..255, upper-cased and padded to two digits: 0x0A gives
                // "0A".
                String appendString = Integer.toHexString(publicKey[i] & 0xFF).toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the last colon, so a 20-byte SHA-1 gives 20 pairs and 19 colons, 59
            // characters.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Country codes treated as part of the GDPR zone
    public static final String[] gdprCountryCodes = new String[]{
            "AT","BE","BG","HR","CY","CZ","DK","EE","FI","FR","DE","GR","HU","IE","IT","LV",
            "LT","LU","MT","NL","PL","PT","RO","SK","SI","ES","SE","GB","GF","GP","MQ",
            "ME","YT","RE","MF","GI","AX","PM","GL","BL","SX","AW",
            "CW","WF","PF","NC","TF","AI","BM","IO","VG","KY","FK",
            "MS","PN","SH","GS","TC","AD","LI","MC","SM","VA","JE",
            "GG","GI","CH","NO","IS"};

    public static boolean isGDPRZONE(String countryCode){
        if (TextUtils.isEmpty(countryCode))
            return false;
        // Matching ignores the case of the input: "de" becomes "DE" and is found.
        return ArrayUtils.contains(gdprCountryCodes,countryCode.toUpperCase(Locale.US));
    }
}
