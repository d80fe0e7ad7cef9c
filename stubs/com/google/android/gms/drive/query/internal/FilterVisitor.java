/*
 * Stand-in for Google Play services' Drive query and safe-parcel internals (no Play services on
 * these machines), under the names the filter classes use: a visitor of filters.
 */
package com.google.android.gms.drive.query.internal;

public interface FilterVisitor<F> {
}
