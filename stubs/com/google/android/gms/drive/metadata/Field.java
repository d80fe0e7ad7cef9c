/*
 * Stand-in for Google Play services' Drive query and safe-parcel internals (no Play services on
 * these machines), under the names the filter classes use: a metadata field.
 */
package com.google.android.gms.drive.metadata;

public interface Field {
    String getName();
}
