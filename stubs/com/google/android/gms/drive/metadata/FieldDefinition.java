/*
 * Stand-in for Google Play services' Drive query and safe-parcel internals (no Play services on
 * these machines), under the names the filter classes use: a field a query can search.
 */
package com.google.android.gms.drive.metadata;

public interface FieldDefinition<T> {
}
