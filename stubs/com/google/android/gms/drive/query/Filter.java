/*
 * Stand-in for Google Play services' Drive query and safe-parcel internals (no Play services on
 * these machines), under the names the filter classes use: a query filter.
 */
package com.google.android.gms.drive.query;

import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterVisitor;

public interface Filter extends Parcelable {
    <T> T accept(FilterVisitor<T> visitor);
}
