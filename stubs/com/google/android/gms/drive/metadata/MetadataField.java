/*
 * Stand-in for Google Play services' Drive query and safe-parcel internals (no Play services on
 * these machines), under the names the filter classes use: a metadata field, known by its name (a registry keeps one field
 * object per name, so an unparcelled bundle finds the same field).
 */
package com.google.android.gms.drive.metadata;

import java.util.HashMap;
import java.util.Map;

public class MetadataField<T> implements Field {
    private static final Map<String, MetadataField<?>> registry = new HashMap<>();

    private final String name;

    public MetadataField(String name) {
        this.name = name;
        synchronized (registry) {
            registry.put(name, this);
        }
    }

    public static MetadataField<?> forName(String name) {
        synchronized (registry) {
            return registry.get(name);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
