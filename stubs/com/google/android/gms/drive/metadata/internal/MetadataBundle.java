/*
 * Stand-in for Google Play services' Drive query and safe-parcel internals (no Play services on
 * these machines), under the names the filter classes use: field values. It parcels as a count, then each field's name and value.
 */
package com.google.android.gms.drive.metadata.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.google.android.gms.drive.metadata.FieldDefinition;
import com.google.android.gms.drive.metadata.MetadataField;

public final class MetadataBundle implements Parcelable {
    private final Map<MetadataField<?>, Object> values = new LinkedHashMap<>();

    public static final Parcelable.Creator<MetadataBundle> CREATOR = new Parcelable.Creator<MetadataBundle>() {
        @Override
        public MetadataBundle createFromParcel(Parcel parcel) {
            MetadataBundle bundle = new MetadataBundle();
            int count = parcel.readInt();
            for (int i = 0; i < count; i++) {
                MetadataField<?> field = MetadataField.forName(parcel.readString());
                bundle.values.put(field, parcel.readValue(MetadataBundle.class.getClassLoader()));
            }
            return bundle;
        }

        @Override
        public MetadataBundle[] newArray(int size) {
            return new MetadataBundle[size];
        }
    };

    /** A new empty bundle. */
    public static MetadataBundle create() {
        return new MetadataBundle();
    }

    public void put(FieldDefinition<?> field, Object value) {
        values.put((MetadataField<?>) field, value);
    }

    public <T> void put(MetadataField<T> field, T value) {
        values.put(field, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(MetadataField<T> field) {
        return (T) values.get(field);
    }

    public Set<MetadataField<?>> fields() {
        return Collections.unmodifiableSet(values.keySet());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(values.size());
        for (Map.Entry<MetadataField<?>, Object> entry : values.entrySet()) {
            parcel.writeString(entry.getKey().getName());
            Object value = entry.getValue();
            parcel.writeValue(value instanceof Collection ? new ArrayList<>((Collection<?>) value) : value);
        }
    }
}
