/*
 * Wraps Firebase Remote Config behind one shared helper that must be initialized before use. init
 * runs once: it picks a fetch interval and starts a fetch-and-activate. On success it stores the
 * sorted abkey_ entries as one A/B test flag string. Until init has run, getConfig, getAllConfigs
 * and setDefaults log an error and return the default, an empty map or nothing.
 */
package com.brirator.firebase;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.brirator.core.common.util.DebugUtils;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.SharedPreferencesUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseRemoteConfigHelper {
    /**
     * Type tags accepted by getConfig. Any tag other than DOUBLE, LONG, BOOLEAN or BYTEARRAY reads
     * the value as a string.
     */
    public static final String DOUBLE = "DOUBLE";
    public static final String LONG = "LONG";
    public static final String STRING = "STRING";
    public static final String BOOLEAN = "BOOLEAN";
    public static final String BYTEARRAY = "BYTEARRAY";


    /**
     * Lint limits type arguments to the constants above; with SOURCE retention, nothing of this
     * annotation remains at run time.
     */
    @StringDef({DOUBLE, LONG, STRING, BOOLEAN, BYTEARRAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ValueTypes {}

    /**
     * The holder idiom builds the single instance lazily, on first access, and only once.
     */
    public static class ConfigHelperHolder {
        public static final FirebaseRemoteConfigHelper instance = new FirebaseRemoteConfigHelper();
    }

    public static FirebaseRemoteConfigHelper getInstance() {
        return ConfigHelperHolder.instance;
    }

    /**
     * Null until init runs; each accessor checks initialized before it touches this field.
     */
    public FirebaseRemoteConfig remoteConfig;
    /*是否已调用 init*/
    public boolean initialized;

    public void init(Context context) {
        // Repeat calls return at once, so only the first call fetches and only its context is
        // used.
        if (initialized) {
            return;
        }
        initialized = true;
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // The minimum fetch interval is normally 1800 seconds. Debug mode or a stored CONFIG_STALE
        // flag sets it to 0, so cached values are not reused.
        long cacheExpiration = 1800; // 0.5 hour in seconds.
        if (DebugUtils.getInstance().isDebugMode()
                || PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("CONFIG_STALE", false)) {
            cacheExpiration = 0;
        }

        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setMinimumFetchIntervalInSeconds(cacheExpiration);
        remoteConfig.setConfigSettingsAsync(configSettings.build());

        // The task's Boolean says whether fetched values were activated, but only success or
        // failure is checked below.
        Task<Boolean> gTask = remoteConfig.fetchAndActivate();

        gTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                LyLog.d("fetch remote config:" + task.isSuccessful());
                if (task.isSuccessful()) {
                    // Fetched fresh: later starts use the normal cache interval again.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("CONFIG_STALE", false).apply();
                    StringBuilder sb = new StringBuilder();

                    Set<String> keySet = remoteConfig.getAll().keySet();

                    // Natural string order keeps the flag stable across runs. Example: abkey_b=1
                    // and abkey_a=2 give abkey_a=2&abkey_b=1.
                    TreeSet<String> sortedKeySet = new TreeSet<>(new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    sortedKeySet.addAll(keySet);

                    // 拼接所有 abkey_ 开头的配置，作为 AB 测试标记
                    for (String key : sortedKeySet) {
                        if (key.startsWith("abkey_")) {
                            sb.append(key);
                            sb.append("=");
                            FirebaseRemoteConfigValue firebaseRemoteConfigValue = remoteConfig.getAll().get(key);
                            sb.append(firebaseRemoteConfigValue.asString());
                            sb.append("&");
                        }
                    }

                    // Each matched key leaves a trailing &, which subSequence drops. With no
                    // abkey_ keys, sb is empty and the old flag is removed.
                    if (sb.length() > 1) {
                        String abTestFlag = sb.subSequence(0, sb.length() - 1).toString();

                        sb.setLength(0);
                        SharedPreferencesUtils.setString("abTestFlag", abTestFlag);
                    } else {
                        SharedPreferencesUtils.remove("abTestFlag");
                    }

                }
            }
        });
    }


    /**
     * Looks up the key in getAll() and converts it by type; a missing key returns defaultValue.
     * Example: type LONG on a stored "30" returns a Long 30 as an Object.
     */
    public Object getConfig(String key, @ValueTypes String type, Object defaultValue) {
        if (!initialized) {
            LyLog.e("请先调用 init 方法！");
            return defaultValue;
        }
        if (remoteConfig.getAll().get(key) == null) {
            return defaultValue;
        }

        if (LONG.equals(type)) {
            return remoteConfig.getAll().get(key).asLong();
        }
        if (DOUBLE.equals(type)) {
            return remoteConfig.getAll().get(key).asDouble();
        }
        if (BYTEARRAY.equals(type)) {
            return remoteConfig.getAll().get(key).asByteArray();
        }
        if (BOOLEAN.equals(type)) {
            return remoteConfig.getAll().get(key).asBoolean();
        }

        // STRING and any unrecognised type fall through to the string form.
        return remoteConfig.getAll().get(key).asString();
    }

    /**
     * Before init, returns a new empty map instead of touching remoteConfig.
     */
    public Map<String, FirebaseRemoteConfigValue> getAllConfigs(){
        if (!initialized) {
            LyLog.e("请先调用 init 方法！");
            return new HashMap<>();
        }
        return remoteConfig.getAll();
    }

    /**
     * Defaults passed before init are not kept: the call only logs and returns.
     */
    public void setDefaults(Map<String, Object> defaults){
        if (!initialized) {
            LyLog.e("请先调用 init 方法！");
            return;
        }

        remoteConfig.setDefaults(defaults);
    }

}
