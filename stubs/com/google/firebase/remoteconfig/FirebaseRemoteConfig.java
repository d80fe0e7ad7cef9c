/*
 * Stand-in for Firebase Remote Config. There is no config server here: a fetch succeeds and
 * activates nothing new, so the values are the defaults the app (or a test) sets.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();
    public FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return done(null);
    }

    /**
     * Successful; false, since no new values were fetched.
     */
    public Task<Boolean> fetchAndActivate() {
        return done(Boolean.FALSE);
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            all.put(entry.getKey(), new Value(String.valueOf(entry.getValue())));
        }
        return all;
    }

    private static <T> Task<T> done(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    private static class Value implements FirebaseRemoteConfigValue {
        private final String text;

        Value(String text) {
            this.text = text;
        }

        @Override
        public String asString() {
            return text;
        }

        @Override
        public long asLong() {
            return Long.parseLong(text.trim());
        }

        @Override
        public double asDouble() {
            return Double.parseDouble(text.trim());
        }

        @Override
        public byte[] asByteArray() {
            return text.getBytes(StandardCharsets.UTF_8);
        }

        /**
         * Only the words listed here count, while Firebase also reads t and y as true and f and n
         * as false, in any case.
         */
        @Override
        public boolean asBoolean() {
            String value = text.trim().toLowerCase();
            if (value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on")) {
                return true;
            }
            if (value.equals("false") || value.equals("0") || value.equals("no") || value.equals("off") || value.isEmpty()) {
                return false;
            }
            throw new IllegalArgumentException("[Value: " + text + "] cannot be interpreted as a boolean.");
        }
    }
}
