/*
 * Stand-in for Google Play services' Drive query and safe-parcel internals (no Play services on
 * these machines), under the names the filter classes use: a field whose value is a collection.
 */
package com.google.android.gms.drive.metadata;

import java.util.Collection;

public class CollectionField<T> extends MetadataField<Collection<T>> implements FieldDefinition<T> {
    public CollectionField(String name) {
        super(name);
    }
}
